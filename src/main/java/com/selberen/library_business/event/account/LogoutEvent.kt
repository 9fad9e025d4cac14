/*
 * An event class that carries a userId and nothing else.
 */
package com.selberen.library_business.event.account

class LogoutEvent(val userId: Int)
