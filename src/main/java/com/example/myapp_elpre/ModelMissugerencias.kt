package com.example.myapp_elpre

/**
 * Plain holder; Id, Fecha and Sugerencias are all kept as text.
 */
class ModelMissugerencias(val Id:String, val Fecha:String, val Sugerencias:String) {
}
