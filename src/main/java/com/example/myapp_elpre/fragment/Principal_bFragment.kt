/*
 * Shows a student's summary screen. It splits the "idB" argument into a student id and a guardian
 * id, then uses one shared Volley queue to send GET requests that fill in the photo, name,
 * address, overdue debt and grade. Each button starts an activity and passes the student id,
 * except the debts button, which passes the guardian id. The grades button first checks the
 * guardian's balance and opens the grades screen only when nothing is owed. Every callback writes
 * to the view binding, so queued requests are cancelled in onDestroyView before the binding is
 * cleared.
 */
package com.example.myapp_elpre.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.R
import com.example.myapp_elpre.activity_asistencia
import com.example.myapp_elpre.activity_cambiarclave_alumno
import com.example.myapp_elpre.activity_citacion
import com.example.myapp_elpre.activity_justificacion
import com.example.myapp_elpre.activity_matriculas
import com.example.myapp_elpre.activity_miperfil
import com.example.myapp_elpre.activity_missugerencias
import com.example.myapp_elpre.activity_notas
import com.example.myapp_elpre.activity_pagos
import com.example.myapp_elpre.activity_principal
import com.example.myapp_elpre.databinding.FragmentPrincipalBBinding

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Principal_bFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws a NullPointerException.
     */
    private var _binding: FragmentPrincipalBBinding? = null
    private val binding get() = _binding!!

    var value: String?=""
    var value2: String?=""
    var id_apoderado:String?=""
    var doc:String=""
    var Situacions: String=""
    var Deuda: String=""
    /**
     * Created on first use, which is the photo request in onViewCreated, so a context is attached
     * by then. Every request goes through this one queue, so a single cancelAll covers them all.
     */
    private val solicitude: RequestQueue by lazy { Volley.newRequestQueue(context) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPrincipalBBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.progressBarB.visibility=View.VISIBLE
        // If the fragment has no arguments, value2 is null. The safe call then yields null, and
        // toString() turns that into the text "null" for both ids. A string shorter than 12
        // characters throws when it is sliced.
        value2 = arguments?.getString("idB")
        // "idB" carries the student id (first 6 chars) followed by the guardian id (next 6 chars)
        value=value2?.subSequence(0,6).toString()
        // For example, "A00001P00002" gives value "A00001" and id_apoderado "P00002".
        id_apoderado=value2?.subSequence(6,12).toString()
        // This shows the raw id until the account-status response replaces it with the student's
        // name.
        binding.txtalumno.setText(value)

        // All three requests are queued at once and may finish in any order. Only the photo
        // request hides the progress bar.
        cargarfoto()
        buildRecyclerView(value)
        nivelGrado(value)

        binding.imgmispagos.setOnClickListener {
            val intent= Intent(context, activity_pagos::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)

        }
        binding.imgmisdeudas.setOnClickListener {
            val intent= Intent(context, activity_principal::class.java)
            // The key here is "Id_apoderado", with a capital I, unlike the "id_alumno" key used by
            // the other buttons.
            intent.putExtra("Id_apoderado",id_apoderado)
            startActivity(intent)
        }
        binding.imgnotas.setOnClickListener {
            // Nothing opens on this tap directly; the balance response decides between a dialog
            // and the grades screen.
            Deudatotal_verNotas(id_apoderado)
        }
        binding.btnasistencia.setOnClickListener {
            val intent= Intent(context, activity_asistencia::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btnmatriculasB.setOnClickListener {
            val intent= Intent(context, activity_matriculas::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btnjustificaciones.setOnClickListener {
            val intent= Intent(context, activity_justificacion::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btncitaciones.setOnClickListener {
            val intent= Intent(context, activity_citacion::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btnconfigurar.setOnClickListener {
            val intent= Intent(context, activity_cambiarclave_alumno::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.imgmiperfil.setOnClickListener {
            val intent= Intent(context, activity_miperfil::class.java)
            intent.putExtra("id_alumno",value)
            intent.putExtra("sms","sms1")
            startActivity(intent)
        }
        binding.btnmissugerencias.setOnClickListener {
            val intent= Intent(context, activity_missugerencias::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling before _binding is set to null means no queued response callback is delivered
        // to a view that no longer exists.
        solicitude.cancelAll(RequestQueue.RequestFilter { true })
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the queue's dispatch threads once the fragment itself is gone, not just its view.
        solicitude.stop()
    }

    fun nivelGrado(id_alumno: String?){
        val direccion = "https://www.colegio-app.example/elpre/sqlnivelgradoseccion.php?id_alumno="+id_alumno
        try {
            val solicitud = StringRequest(
                com.android.volley.Request.Method.GET,
                direccion,
                com.android.volley.Response.Listener { response ->
                    try {
                        // The response must be a JSON array of objects. Each element is read as
                        // text and parsed again. With several rows, the last "grado" wins; with an
                        // empty array, txtnivel keeps its layout text.
                        val jsonArray = JSONArray(response)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObj = JSONObject(jsonArray.getString(i))
                            binding.txtnivel.text = jsonObj.get("grado").toString()
                        }
                    } catch (e: JSONException) {
                        Toast.makeText(context,"Error al mostrar nivel y Grado, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                    }
                },
                com.android.volley.Response.ErrorListener {
                    Toast.makeText(
                        context,
                        "Error al mostrar nivel y Grado, verifique su conexión a internet!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            )
            solicitude.add(solicitud)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun Deudatotal_verNotas(id_apoderado:String?){
        val direccion = "https://www.colegio-app.example/elpre/sqlestadocuentatotal.php?id_apoderado="+id_apoderado
        try {
            val solicitud = StringRequest(
                com.android.volley.Request.Method.GET,
                direccion,
                com.android.volley.Response.Listener { response ->
                    try {
                        val jsonArray = JSONArray(response)
                        for (i in 0 until jsonArray.length()) {
                            val jsonObj = JSONObject(jsonArray.getString(i))

                            // Each row overwrites Deuda and Situacions, and each row opens either
                            // a dialog or the grades activity. Several rows can therefore trigger
                            // several of these, and an empty array triggers nothing.
                            Deuda="S/ "+jsonObj.get("Deuda")
                            Situacions = jsonObj.get("SALDO").toString()
                            // This is an exact, case-sensitive match. Any other SALDO value,
                            // including an empty one, lets the student through to the grades
                            // screen.
                            if(Situacions=="DEBE"){
                                var alertdialogo=AlertDialog.Builder(context);
                                alertdialogo.setTitle("Por Regularizar!");
                                alertdialogo.setIcon(R.drawable.deuda)
                                alertdialogo.setMessage("Lo sentimos, no tiene acceso a visualizar sus notas por una deuda pendiente de ${Deuda} con la Insitución!");
                                alertdialogo.setPositiveButton("Salir",null);
                                alertdialogo.show();
                            }else{
                                val intent= Intent(context, activity_notas::class.java)
                                intent.putExtra("id_alumno",value)
                                startActivity(intent)
                            }
                        }
                    } catch (e: JSONException) {
                        Toast.makeText(context,"Error, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                    }
                },
                com.android.volley.Response.ErrorListener {
                    Toast.makeText(context,"Error, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                }
            )
            solicitude.add(solicitud)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun buildRecyclerView(id_alumno:String?){
        try{
            // The year-month-day pattern makes string order match date order. This holds only if
            // Fecha_Pago uses the same format, because the comparison below is on text.
            val current = SimpleDateFormat("yyyy-MM-dd")
            val currentyyyy= current.format(Date()) //--> Formato actual
            val parametros1="https://www.colegio-app.example/elpre/sqlestadocuentaalumno.php?id_alumno="+id_alumno
            // The lambda captures suma, and each call starts a fresh total at zero.
            var suma=0.0;
            val solicitud= StringRequest(Request.Method.GET,parametros1,
                { response ->
                    try {
                        val jsonArray = JSONArray(response)
                        for(i in 0 until jsonArray.length()){
                            val jsonObj= JSONObject(jsonArray.getString(i))
                            val fechaPago = jsonObj.get("Fecha_Pago").toString()
                            val montoApagar = jsonObj.get("Monto_Apagar").toString()
                            // only overdue installments with a pending amount count towards the debt
                            if (montoApagar.compareTo("0.00")>0 && fechaPago.compareTo(currentyyyy)<0){
                                suma=suma+montoApagar.toDouble()
                                // txtdeudatotal changes only when some row qualifies; otherwise it
                                // keeps whatever text the layout gave it.
                                binding.txtdeudatotal.setText("S/ "+suma.toString())
                            }
                            // These fields are set on every row, so the last row's name and
                            // address are the ones shown. txtcorreo receives the "direccion"
                            // field.
                            binding.txtalumno.setText(jsonObj.get("nombres").toString())
                            binding.txtcorreo.setText(jsonObj.get("direccion").toString())

                        }
                    } catch (e: JSONException) {
                        Toast.makeText(context,"Error, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                    }
                },
                { error ->
                    Toast.makeText(context,"Error, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                })
            solicitude.add(solicitud)
        }catch (e: IOException){
            e.printStackTrace()
        }
    }

    //procedimiento para cargar la foto desde sql
    fun cargarfoto() {
        // This reads the field value rather than a parameter, so it must run after onViewCreated
        // has split the argument.
        val parametros1 = "https://www.colegio-app.example/elpre/sqlfoto.php?id_alumno=" + value
        val solicitud = StringRequest(Request.Method.GET, parametros1,
            Response.Listener { response ->
                doc = response.toString()
                // The body is expected to be Base64 image text. If decoding fails, toBitmap
                // returns null and the ImageView is cleared.
                binding.imgfoto.setImageBitmap(doc.toBitmap())
                // The progress bar is hidden here and in the error listener, so it disappears
                // whether or not the photo loads.
                binding.progressBarB.visibility=View.GONE
            },
            Response.ErrorListener {
                binding.progressBarB.visibility=View.GONE
                Toast.makeText(context,
                    "Error al cargar Foto, Verifique su conexión a Internet!",
                    Toast.LENGTH_LONG).show()
            })
        solicitude.add(solicitud)
    }


    /**
     * Declared inside the fragment, this extension can be called only from the fragment's own
     * members.
     */
    fun String.toBitmap(): Bitmap? {
        // Malformed Base64 makes decode throw, which is mapped to null. Bytes that BitmapFactory
        // cannot decode also produce null.
        val encodeByte = try { Base64.decode(this, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
    }


}
