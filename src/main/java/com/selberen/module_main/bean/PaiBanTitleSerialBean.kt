/*
 * Immutable id, title and color triple made Serializable for Java serialization.
 */
package com.selberen.module_main.bean

import java.io.Serializable

class PaiBanTitleSerialBean(val id: Int, val title: String, val color: String) : Serializable
