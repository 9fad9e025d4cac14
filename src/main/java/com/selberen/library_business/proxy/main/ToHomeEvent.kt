/*
 * Carries no data; only its type tells it apart as an event.
 */
package com.selberen.library_business.proxy.main

class ToHomeEvent
