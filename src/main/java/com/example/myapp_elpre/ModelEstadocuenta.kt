/*
 * One account-statement row: mostly text fields, an image resource id and a Double total.
 */
package com.example.myapp_elpre

class ModelEstadocuenta (val id_persona:String? , val Fecha_Pago:String, val Detalle:String, val Monto_Fijo:String, val Mora:String,val
Adelanto:String,val Saldo_montoapagar:String, val situacion:String,val imagen:Int, val moratotal:Double, val tardanza:String)
