package com.example.myapp_elpre

/**
 * Plain holder; Id, Fecha and Sugerencias are all kept as text.
 */
class ModelMissugerencias(val id:String, val fecha:String, val sugerencias:String) {
}
