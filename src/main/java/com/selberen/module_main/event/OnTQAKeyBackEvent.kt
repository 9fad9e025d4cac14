/*
 * Empty event class with no fields, so its type alone carries the message.
 */
package com.selberen.module_main.event

class OnTQAKeyBackEvent
