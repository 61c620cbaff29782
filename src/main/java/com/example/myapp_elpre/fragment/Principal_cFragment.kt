/*
 * Shows a student's home screen: it splits the incoming idC argument into a student id and a
 * guardian id, and fires three Volley GET requests that fill in the photo, name, address, grade
 * and overdue total. The buttons open other activities and pass the student id, while the grades
 * button first asks the server for the guardian's account status. All requests share one lazily
 * created queue, and the response callbacks write through the view binding, so the queue is
 * cancelled in onDestroyView before the binding is cleared. The progress bar shown at start is
 * hidden only when the photo request ends, on success or on error.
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
import com.example.myapp_elpre.databinding.FragmentPrincipalCBinding
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Principal_cFragment: Fragment()
{
    private var _binding: FragmentPrincipalCBinding?=null
    /**
     * Non-null view of the binding, valid only between onCreateView and onDestroyView; outside
     * that window the double-bang throws.
     */
    private val binding get()=_binding!!
    var value:String?=""
    var value2:String?=""
    var id_apoderado:String?=""
    var doc=""
    var Situacions=""
    var Deuda = ""
    /**
     * Created on first use with whatever context the fragment has then; every request in this
     * class goes through this one queue.
     */
    private val  queue by lazy { Volley.newRequestQueue(context) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding= FragmentPrincipalCBinding.inflate(inflater)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.progressBarA.visibility=View.VISIBLE
        //Estoy recibiendo el ID DEL CLIENTE: 6 caracteres del alumno seguidos de 6 del apoderado
        value2 = arguments?.getString("idC")
        // Needs idC to be at least 12 characters, otherwise subSequence throws; if the argument is
        // absent the safe call yields null and toString turns it into the text "null" for both
        // ids.
        value=value2?.subSequence(0,6).toString()
        id_apoderado=value2?.subSequence(6,12).toString()
        // Shows the raw id only until the account-statement response overwrites it with the
        // student's names.
        binding.txtalumno.text=value
        cargarfoto()
        buildRecyclerView(value)
        nivelGrado(value)
        binding.imgmispagos.setOnClickListener()
        {
            val intent= Intent(context,activity_pagos::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.imgmisdeudas.setOnClickListener()
        {
            var intent=Intent(context,activity_principal::class.java)
            intent.putExtra("Id_apoderado",id_apoderado)
            startActivity(intent)
        }
        binding.imgnotas.setOnClickListener()
        {
            // Grades are not opened directly; the guardian's debt status decides whether they open
            // at all.
            Deudatotal_verNotas(id_apoderado)
        }
        binding.btnasistencia.setOnClickListener()
        {
            val intent=Intent(context,activity_asistencia::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btnmatriculasA.setOnClickListener()
        {
            val intent=Intent(context,activity_matriculas::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btnjustificaciones.setOnClickListener()
        {
            val intent=Intent(context,activity_justificacion::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btncitaciones.setOnClickListener()
        {
            val intent=Intent(context,activity_citacion::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btnconfigurar.setOnClickListener()
        {
            val intent=Intent(context,activity_cambiarclave_alumno::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.imgmiperfil.setOnClickListener()
        {
            val intent=Intent(context,activity_miperfil::class.java)
            intent.putExtra("id_alumno",value)
            intent.putExtra("sms","sms1")
            startActivity(intent)
        }
        binding.btnmissugerencias.setOnClickListener()
        {
            val intent=Intent(context,activity_missugerencias::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
    }
    override fun onDestroyView()
    {
        super.onDestroyView()
        // Cancelling pending requests keeps their callbacks from reaching binding after it is set
        // to null below, which would throw.
        queue.cancelAll(RequestQueue.RequestFilter { true })
        _binding=null
    }
    override fun onDestroy()
    {
        super.onDestroy()
        // Stops the queue's dispatch threads once the fragment itself is finished, not just its
        // view.
        queue.stop()
    }
    /**
     * Requests the student's level and grade and writes the "grado" field of each returned row
     * into txtnivel.
     */
    fun nivelGrado(id_alumno:String?)
    {
        val  server="https://www.school-portal.example/elpre/sqlnivelgradoseccion.php?id_alumno=$id_alumno"
        val stringRequest= StringRequest(Request.Method.GET,server,
            { response ->
                try
                {
                    val objects= JSONArray(response)
                    val cont=objects.length()
                    for (i in 0 until cont)
                    {
                        val objet=JSONObject(objects.getString(i))
                        // Each row overwrites the label, so with several rows the last one shows,
                        // and with an empty array the label keeps its layout text.
                        binding.txtnivel.text=objet.get("grado").toString()
                    }
                }
                catch (e: JSONException)
                {
                    // Reached when the body is not a JSON array or a row lacks "grado"; the error
                    // callback below covers network and HTTP failures with the same message.
                    Toast.makeText(
                        context,
                        "Error al mostrar nivel y Grado, verifique su conexión a internet!",
                        Toast.LENGTH_LONG).show()
                }
            },
            {
                Toast.makeText(
                    context,
                    "Error al mostrar nivel y Grado, verifique su conexión a internet!",
                    Toast.LENGTH_LONG).show()
            })
        queue.add(stringRequest)
    }
    /**
     * Asks for the guardian's total account status and, per returned row, either blocks with a
     * debt dialog or opens the grades screen for the student in value.
     */
    fun Deudatotal_verNotas(id_apoderado: String?)
    {
        val  server="https://www.school-portal.example/elpre/sqlestadocuentatotal.php?id_apoderado=$id_apoderado"
        val stringRequest= StringRequest(Request.Method.GET,server,
            { response ->
                try
                {
                    val objects= JSONArray(response)
                    val cont=objects.length()
                    for (i in 0 until cont)
                    {
                        val objet=JSONObject(objects.getString(i))
                        // Builds the amount shown in the dialog, e.g. a Deuda of 120.5 becomes "S/
                        // 120.5".
                        Deuda="S/ "+objet.get("Deuda")
                        Situacions=objet.get("SALDO").toString()
                        // Only the exact text "DEBE" blocks; any other SALDO value opens the
                        // grades activity.
                        if (Situacions=="DEBE")
                        {
                            // The decision runs once per row, so two rows give two dialogs or two
                            // activity launches, and an empty array gives no feedback at all.
                            val  alerta= AlertDialog.Builder(context)
                            alerta.setTitle("Por Regularizar!")
                            alerta.setIcon(R.drawable.deuda)
                            alerta.setMessage("Lo sentimos, no tiene acceso a visualizar sus notas por una deuda pendiente de $Deuda con la Insitución!")
                            alerta.setPositiveButton("Salir", null)
                            alerta.show()
                        }
                        else
                        {
                            val intent= Intent(context,activity_notas::class.java)
                            intent.putExtra("id_alumno",value)
                            startActivity(intent)
                        }
                    }
                }
                catch (e: JSONException)
                {
                    Toast.makeText(
                        context,
                        "Error, verifique su conexión a internet!",
                        Toast.LENGTH_LONG).show()
                }
            },
            {
                Toast.makeText(
                    context,
                    "Error, verifique su conexión a internet!",
                    Toast.LENGTH_LONG).show()
            })
        queue.add(stringRequest)
    }
    fun buildRecyclerView(id_alumno:String?)
    {
        // Formats today's date with the default locale as year-month-day text, the same shape as
        // Fecha_Pago so the two can be compared as strings.
        val formatter= SimpleDateFormat("yyyy-MM-dd")
        val date= Date()
        val today=formatter.format(date)
        // Local to this call, so each request starts the sum from zero.
        var totalDeuda=0.00
        val  server="https://www.school-portal.example/elpre/sqlestadocuentaalumno.php?id_alumno=$id_alumno"
        val stringRequest= StringRequest(Request.Method.GET,server,
            { response ->
                try
                {
                    val objects= JSONArray(response)
                    val cont=objects.length()
                    for (i in 0 until cont)
                    {
                        val objet=JSONObject(objects.getString(i))
                        val fechaPago = objet.get("Fecha_Pago").toString()
                        val montoApagar = objet.get("Monto_Apagar").toString()
                        // Compared as text, not as numbers: "12.50" counts as pending because its
                        // first character '1' sorts after '0'.
                        val pendiente = montoApagar.compareTo("0.00")>0
                        // True when the due date is today or later; fixed-width year-month-day
                        // text sorts in calendar order, so string comparison works here.
                        val porVencer = fechaPago.compareTo(today)>=0
                        // Suma solo los montos pendientes ya vencidos
                        if (pendiente and !porVencer)
                        {
                            totalDeuda=totalDeuda+montoApagar.toDouble()
                            // Updated only when a row qualifies, so with no overdue rows the label
                            // keeps its layout text; overdue rows of 50.00 and 30.00 add to 80.0
                            // and show "S/ 80.0".
                            binding.txtdeudatotal.text="S/ $totalDeuda"
                        }
                        // Like the name below, each row overwrites the previous one, so the last
                        // row's values remain.
                        binding.txtcorreo.text=objet.get("direccion").toString()
                        binding.txtalumno.text=objet.get("nombres").toString()
                    }
                }
                catch (e: JSONException)
                {
                    Toast.makeText(
                        context,
                        "Error, verifique su conexión a internet!",
                        Toast.LENGTH_LONG).show()
                }
            },
            {
                Toast.makeText(
                    context,
                    "Error, verifique su conexión a internet!",
                    Toast.LENGTH_LONG).show()
            })
        queue.add(stringRequest)
    }
    /**
     * Reads the field value rather than a parameter, so it must run after onViewCreated has set
     * the student id.
     */
    fun cargarfoto()
    {
        val  server="https://www.school-portal.example/elpre/sqlfoto.php?id_alumno="+value
        val stringRequest= StringRequest(Request.Method.GET,server,
            { response ->
                doc=response.toString()
                // A null bitmap from toBitmap clears the image view instead of failing.
                binding.imgfoto.setImageBitmap(doc.toBitmap())
                binding.progressBarA.visibility=View.GONE
            },
            {error->
                binding.progressBarA.visibility=View.GONE
                Toast.makeText(
                    context,
                    "Error al cargar Foto, Verifique su conexión a Internet!",
                    Toast.LENGTH_LONG).show()
            })
        queue.add(stringRequest)
    }
    /**
     * Treats the receiver as Base64 image data and turns it into a Bitmap, visible only inside
     * this fragment.
     */
    fun String.toBitmap():Bitmap?
    {
        // Invalid Base64 returns null at once; valid Base64 that is not an image also ends in
        // null, because decodeByteArray returns null when it cannot decode.
        var readbytes : ByteArray =try { Base64.decode(this, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        return BitmapFactory.decodeByteArray(readbytes,0,readbytes.size)
    }
}
