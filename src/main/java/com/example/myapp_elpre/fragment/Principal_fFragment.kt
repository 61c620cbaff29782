/*
 * Shows a student's home screen. It reads a 12-character id from the "idF" argument, splits it
 * into a student id and a guardian id, and starts four concurrent Volley GET requests on one
 * shared lazy queue: photo, overdue balance with name and address, and level/grade. Each response
 * callback writes into the view binding, so onDestroyView cancels every queued request before
 * clearing the binding, and onDestroy stops the queue. Most menu buttons open an activity with the
 * student id as "id_alumno". The debts button passes the guardian id instead, and the grades
 * button first asks the server for the guardian's balance and blocks access while it reports
 * "DEBE".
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
import com.example.myapp_elpre.databinding.FragmentPrincipalFBinding

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Principal_fFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws if read
     * outside that window.
     */
    private var _binding: FragmentPrincipalFBinding? = null
    private val binding get() = _binding!!
    var value:String?=""
    var value2:String?=""
    var id_apoderado:String?=""
    /**
     * Each of these three holds the last value written by a response callback: the photo response
     * text, and the SALDO and formatted Deuda from the last row of the guardian's balance reply.
     */
    var doc=""
    var Situacions=""
    var Deuda=""
    /**
     * Created on first access, which is cargarfoto during onViewCreated, and then shared by all
     * four requests; it uses the nullable context, so it should be touched only while the fragment
     * is attached.
     */
    private val queue by lazy { Volley.newRequestQueue(context) }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentPrincipalFBinding.inflate(inflater)

        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stays visible until the photo request finishes, whether it succeeds or fails; the other
        // three requests do not change it.
        binding.progressBarA.visibility=View.VISIBLE

        value2 = arguments?.getString("idF")

        // los 6 primeros caracteres son el alumno, los 6 siguientes el apoderado
        value=value2?.subSequence(0,6).toString()

        // idF must hold at least 12 characters, or subSequence throws before any request starts;
        // characters 6 to 11 form the guardian id.
        id_apoderado=value2?.subSequence(6,12).toString()
        // Shows the bare id as a placeholder until the account-status response replaces it with
        // the student's name.
        binding.txtalumno.setText(value)

        // These calls only enqueue requests, and their responses may arrive in any order, so each
        // callback updates only its own views.
        cargarfoto()
        buildRecyclerView(value)
        nivelGrado(value)

        //IR A MIS PAGOS
        binding.imgmispagos.setOnClickListener {
            val intent = Intent(this.context, activity_pagos::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }


        //IR A MIS DEUDAS
        binding.imgmisdeudas.setOnClickListener {
            // The guardian id goes under "Id_apoderado", the same key that pagosFragment1 reads
            // from its arguments.
            val intent = Intent(this.context, activity_principal::class.java)
            intent.putExtra("Id_apoderado", id_apoderado)
            startActivity(intent)
        }

        //Notas
        binding.imgnotas.setOnClickListener {
            // Whether the grades screen opens is decided inside the response callback, not here.
            Deudatotal_verNotas( id_apoderado)
        }

        //IR A BTnasistencia
        binding.btnasistencia.setOnClickListener {
            val intent = Intent(this.context, activity_asistencia::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }

        //IR A BTNMATRICULAS
        binding.btnmatriculasA.setOnClickListener {
            val intent = Intent(this.context, activity_matriculas::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)


        }

        //IR A BTNJUSTIFICACIONES
        binding.btnjustificaciones.setOnClickListener {
            val intent = Intent(this.context, activity_justificacion::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }
        //ir  a citaciones
        binding.btncitaciones.setOnClickListener {
            val intent = Intent(this.context, activity_citacion::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }
        //ir a cambiar contraseña
        binding.btnconfigurar.setOnClickListener {
            val intent = Intent(this.context, activity_cambiarclave_alumno::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }

        //ir a MI PERFIL
        binding.imgmiperfil.setOnClickListener {
            val intent = Intent(this.context, activity_miperfil::class.java)
            intent.putExtra("id_alumno", value)
            intent.putExtra("sms", "sms1")
            startActivity(intent)

        }


        //ir a mis sugerencias
        binding.btnmissugerencias.setOnClickListener {
            val intent = Intent(this.context, activity_missugerencias::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }




    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling every request means Volley delivers none of their callbacks, so no callback
        // can reach the binding after it is set to null on the next line.
        queue.cancelAll(RequestQueue.RequestFilter { true })
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the queue's worker threads; it is not restarted, so this fragment instance issues
        // no more requests afterwards.
        queue.stop()
    }

    /**
     * Fills txtnivel from the "grado" field of each row; an empty array leaves the label
     * unchanged, and a malformed reply shows a toast.
     */
    fun nivelGrado(id_alumno: String?) {
        try {
            val url="https://www.escuela.example/elpre/sqlnivelgradoseccion.php?id_alumno="+id_alumno
            var stringRequest = StringRequest(Request.Method.GET, url, { response ->

                try {
                    val JsonArr = JSONArray(response)
                    val size: Int = JsonArr.length()

                    for (i in 0 until size) {
                        val json_obj = JSONObject(JsonArr.getString(i))
                        val grado = json_obj.get("grado").toString()

                        // Every row overwrites the label, so with several rows the last row's
                        // grado is the one shown.
                        binding.txtnivel.text = grado

                    }

                } catch (ex: JSONException) {
                    Toast.makeText(
                        this.context,
                        "Error al mostrar nivel y Grado, verifique su conexión a internet!",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }, { error ->
                Toast.makeText(
                    this.context,
                    "Error al mostrar nivel y Grado, verifique su conexión a internet!",
                    Toast.LENGTH_LONG
                ).show()

            })
            queue.add(stringRequest)

        } catch (ie: IOException) {
            ie.printStackTrace()
        }

    }

    /**
     * Looks up the guardian's total balance and, for each returned row, either shows a blocking
     * dialog or opens the grades activity for the student id.
     */
    fun Deudatotal_verNotas( id_apoderado: String?) {


        try {

            val url ="https://www.escuela.example/elpre/sqlestadocuentatotal.php?id_apoderado="+id_apoderado
            var stringRequest = StringRequest(Request.Method.GET, url, { response ->

                try {
                    val JsonArr = JSONArray(response)
                    val size: Int = JsonArr.length()

                    for (i in 0 until size) {
                        var json_obj = JSONObject(JsonArr.getString(i))

                        var Deuda2 = json_obj.get("Deuda")
                        // A Deuda of 120.50 becomes "S/ 120.50", which the dialog message then
                        // quotes.
                        Deuda="S/ ${Deuda2}"

                        Situacions=json_obj.get("SALDO").toString()


                        // Only an exact "DEBE" blocks access; any other SALDO opens
                        // activity_notas. This runs once per row, so a reply with several rows
                        // triggers that many dialogs or activity launches.
                        if(Situacions=="DEBE") {
                            val alertDialogBuilder = AlertDialog.Builder(context)
                            alertDialogBuilder.setTitle("Por Regularizar!")
                            alertDialogBuilder.setIcon(R.drawable.deuda)
                            alertDialogBuilder.setMessage("Lo sentimos, no tiene acceso a visualizar sus notas por una deuda pendiente de ${Deuda} con la Insitución!")
                            alertDialogBuilder.setPositiveButton("Salir", null)
                            alertDialogBuilder.show()
                        }
                        else{
                            val intent = Intent (context,activity_notas::class.java)
                            intent.putExtra("id_alumno", value)
                            startActivity(intent)


                        }

                    }

                } catch (ex: JSONException) {
                    Toast.makeText(
                        this.context,
                        "Error, verifique su conexión a internet!",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }, { error ->
                Toast.makeText(
                    this.context,
                    "Error, verifique su conexión a internet!",
                    Toast.LENGTH_LONG
                ).show()

            })
            queue.add(stringRequest)

        } catch (ie: IOException) {
            ie.printStackTrace()
        }
    }

    /**
     * Sums the student's overdue pending amounts into txtdeudatotal and fills the name and address
     * from the same rows.
     */
    fun buildRecyclerView( id_alumno: String?) {

        try {
            // Zero-padded year-month-day strings order the same way as calendar dates, which the
            // string comparison with Fecha_Pago below depends on; the date is taken once, when the
            // request is built.
            val sdff = SimpleDateFormat("yyyy-MM-dd")
            val fecha_actual = sdff.format(Date())
            // The response lambda captures and mutates this local, so the sum restarts at zero on
            // each call of this method.
            var pvf: Double = 0.0
            val url="https://www.escuela.example/elpre/sqlestadocuentaalumno.php?id_alumno="+id_alumno
            var stringRequest = StringRequest(Request.Method.GET, url, { response ->

                try {
                    val JsonArr = JSONArray(response)
                    val size: Int = JsonArr.length()

                    for (i in 0 until size) {
                        val json_obj = JSONObject(JsonArr.getString(i))
                        val d_fecha_v = json_obj.get("Fecha_Pago").toString()
                        val pv = json_obj.get("Monto_Apagar").toString()

                        // suma solo montos pendientes ya vencidos
                        if((pv > "0.00")and(d_fecha_v < fecha_actual)){

                            pvf += (pv.toDouble())

                            // The text is rewritten on every matching row, so it ends with the
                            // running total; rows of 50.00 and 30.00 show "S/ 80.0". If no row
                            // matches, the label keeps its previous text.
                            binding.txtdeudatotal.text=("S/ $pvf")
                        }

                        // These fields are set from every row, so the last row's direccion and
                        // nombres are the ones that remain.
                        binding.txtcorreo.setText(json_obj.get("direccion").toString())
                        binding.txtalumno.setText(json_obj.get("nombres").toString())

                    }

                } catch (ex: JSONException) {
                    Toast.makeText(
                        this.context,
                        "Error, verifique su conexión a internet!",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }, { error ->
                Toast.makeText(
                    this.context,
                    "Error, verifique su conexión a internet!",
                    Toast.LENGTH_LONG
                ).show()

            })
            queue.add(stringRequest)

        } catch (ie: IOException) {
            ie.printStackTrace()
        }

    }

    /**
     * Requests the photo for the student id held in value, so it must run after value is set in
     * onViewCreated; the reply body is treated as Base64 image data.
     */
    fun cargarfoto(){

        val url = "https://www.escuela.example/elpre/sqlfoto.php?id_alumno="+value


        // pedir cadena de respuesta del URL proporcionado
        val stringRequest = StringRequest(
            Request.Method.GET, url,
            { response ->
                doc= response.toString()
                // toBitmap may return null, and setImageBitmap(null) leaves the ImageView with no
                // image instead of throwing.
                binding.imgfoto.setImageBitmap(doc.toBitmap())
                binding.progressBarA.visibility=View.GONE
            },
            { error ->
                binding.progressBarA.visibility=View.GONE
                Toast.makeText(this.context, "Error al cargar Foto, Verifique su conexión a Internet!", Toast.LENGTH_LONG).show()

            })
        queue.add(stringRequest)

    }

    fun String.toBitmap(): Bitmap? {
        // Invalid Base64 returns null at once; valid Base64 that is not an image also yields null,
        // because decodeByteArray returns null for bytes it cannot decode.
        val imageBytes = try { Base64.decode(this, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }
}
