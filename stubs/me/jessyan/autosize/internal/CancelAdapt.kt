/*
 * Stand-in for AndroidAutoSize's CancelAdapt (me.jessyan:autosize, not served): the marker of an
 * activity that keeps the system density.
 */
package me.jessyan.autosize.internal

interface CancelAdapt
