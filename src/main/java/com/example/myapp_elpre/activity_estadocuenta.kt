/*
 * Builds a student's account statement: one GET request returns a JSON array of charges, and each
 * row is labelled upcoming, overdue, paid, no data or unpaid by comparing its due date with today
 * and its balance text with "0.00". Overdue rows also get a delay in days scaled to weekdays. The
 * rows become ModelEstadocuenta items shown through MyAdapterEECC. diaT and diasTardanza are
 * overwritten row by row, so afterwards they hold the last row's values.
 */
package com.example.myapp_elpre

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.databinding.ActivityEstadocuentaBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class activity_estadocuenta : AppCompatActivity() {
    lateinit var binding: ActivityEstadocuentaBinding
    private var adapter: MyAdapterEECC? = null
    var id_alumno: String = ""
    var diasTardanza: Int = 0
    var deudaymora: Double = 0.0
    var deudaGlobal: Double = 0.0
    /**
     * Set again in every branch for each row before that row is stored, so one row's delay never
     * carries into the next.
     */
    var diaT:String="0 Dias"

    var arraylist: ArrayList<ModelEstadocuenta> = ArrayList()
    var displaylist: ArrayList<ModelEstadocuenta> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityEstadocuentaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val bundle=intent.extras!!
        id_alumno=bundle.getString("id_alumno") ?: ""
        buildRecyclerView()
        supportActionBar!!.hide()
    }
    fun buildRecyclerView(){
        try {
            // Zero-padded year, month, day order makes plain string comparison of these dates
            // match calendar order.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val fecha = Date()
            val fechaActual = dateFormat.format(fecha)
            Toast.makeText(this,"REPORTE EE.CC "+fechaActual,Toast.LENGTH_LONG).show()
            val queue = Volley.newRequestQueue(this)
            val url ="https://www.colegio-app.example/elpre/sqlestadocuenta.php?id_alumno=$id_alumno"
            queue.add(StringRequest(Request.Method.GET, url,
                Response.Listener
                {response ->
                    try {
                        val jsonArray= JSONArray(response)
                        val len=jsonArray.length()
                        for(i in 0 until len)
                        {
                            val jsonObject=JSONObject(jsonArray.getString(i))

                            val FechaPago = jsonObject["Fecha_Pago"].toString()
                            val Detalle = jsonObject["Detalle"].toString()
                            // plus turns whatever JSON value is present into text after the
                            // currency prefix.
                            val Monto = "S/ ".plus(jsonObject["Monto_Fijo"])
                            val Mora = jsonObject["Mora"].toString()
                            val Adelanto = "S/ ".plus(jsonObject["Adelanto"])
                            val Saldo_montoapagar = jsonObject["Saldo_montoapagar"].toString()
                            // The balance is compared as text, not as a number: "10.00" is greater
                            // than "0.00" because '1' sorts after '0', while "0.00" itself gives
                            // false.
                            var condicionProximoPago=(Saldo_montoapagar.compareTo("0.00") > 0)
                            val estado:String
                            val idicon:Int
                            // A due date equal to today matches neither this nor the overdue test
                            // and falls through to the checks below.
                            if((FechaPago.compareTo(fechaActual)>0) && condicionProximoPago)
                            {
                                idicon=R.drawable.ic_proximopago
                                estado="PROXIMOS A PAGAR"
                                diaT="0 Dias"
                            }else{
                                var condicionSinCancelar=(Saldo_montoapagar.compareTo("0.00") > 0)
                                if((FechaPago.compareTo(fechaActual)<0) && condicionSinCancelar)
                                {
                                    idicon=R.drawable.ic_deudavencida
                                    estado="SIN CANCELAR"
                                    val formatoFecha = SimpleDateFormat("yyyy-MM-dd")
                                    val hoy = formatoFecha.format(Date())
                                    val fechaHoy = formatoFecha.parse(hoy) ?: Date()
                                    val fechaVencimiento = formatoFecha.parse(FechaPago) ?: Date()
                                    // Both dates are parsed from day-only strings, so the
                                    // millisecond gap divided by a day's length is whole days.
                                    val resta = Math.abs(fechaVencimiento.getTime() - fechaHoy.getTime())
                                    val diasfaltantes=resta/(1000*60*60*24)
                                    // días de retraso reducidos a días hábiles (5 de cada 7)
                                    diasTardanza=diasfaltantes.toInt()*5/7
                                    diaT="$diasTardanza Dias"
                                }else
                                {
                                    // Only an exact "0.00" counts as settled, and "SIN DATOS" in
                                    // the detail marks a placeholder row; anything else left over,
                                    // such as a positive balance due today, shows as unpaid with
                                    // no icon.
                                    if(Saldo_montoapagar=="0.00" && Detalle!="SIN DATOS")
                                    {
                                        idicon=R.drawable.ic_cancelado
                                        estado="CANCELADO"
                                        diaT="0 Dias"
                                    }else if(Saldo_montoapagar=="0.00" && Detalle=="SIN DATOS")
                                    {
                                        idicon=0
                                        estado="SIN DATOS"
                                        diaT="0 Dias"
                                    }else{
                                        estado="SIN CANCELAR"
                                        idicon=0
                                        diaT="0 Dias"
                                    }
                                }
                            }

                            // The prefix is added only after the comparisons above, which need the
                            // raw balance text.
                            val Saldo_montoapagar1="S/ ".plus(Saldo_montoapagar)
                            arraylist.add(
                                ModelEstadocuenta(id_alumno, FechaPago,Detalle,Monto,Mora,Adelanto,Saldo_montoapagar1,estado,idicon,deudaymora,diaT))
                        }
                        displaylist.addAll(arraylist)
                        adapter= MyAdapterEECC(this,displaylist)
                        binding.recyclerViewEECC.layoutManager= LinearLayoutManager(this)
                        binding.recyclerViewEECC.adapter=adapter
                    } catch (e: JSONException) {
                        Toast.makeText(this, "Error, verifique su conexión a internet",
                            Toast.LENGTH_LONG).show()
                    }
                },
                Response.ErrorListener
                {
                    Toast.makeText(this, "Error, verifique su conexión a internet",
                        Toast.LENGTH_LONG).show()
                }
            ))
        }catch (e: IOException){
            e.printStackTrace()
        }
    }
}
