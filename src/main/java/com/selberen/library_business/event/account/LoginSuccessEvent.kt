/*
 * An event class with no fields; only its type is carried.
 */
package com.selberen.library_business.event.account

class LoginSuccessEvent
