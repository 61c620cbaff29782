package com.example.myapp_elpre

/**
 * Plain holder; id, fecha and sugerencias are all kept as text.
 */
class ModelMissugerencias(val id:String, val fecha:String, val sugerencias:String) {
}
