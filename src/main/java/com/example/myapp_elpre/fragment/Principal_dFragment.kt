/*
 * Shows a home screen for one student, seen by the guardian. It splits the incoming "idD" argument
 * into a student id and a guardian id, then sends four Volley GET requests that fill in the photo,
 * grade, name, address and overdue balance. Buttons open other activities and pass along the
 * student id. All requests share one lazily created queue; onDestroyView cancels pending requests
 * before clearing the binding, so callbacks that read binding are not delivered after the view is
 * gone. The notes button runs a balance check first and opens the notes screen only when the
 * guardian's status is not "DEBE".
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
import android.widget.ProgressBar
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

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Principal_dFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; reading binding outside
     * that window throws.
     */
    private var _binding: FragmentPrincipalCBinding? = null
    private val binding get() = _binding!!

    /**
     * Student id, the first six characters of "idD"; it is sent as "id_alumno" to every student
     * request and launched activity.
     */
    var value: String? = ""
    var value2: String? = ""
    /**
     * Guardian id, characters six to eleven of "idD"; used only for the debts screen and the
     * balance check before notes.
     */
    var id_apoderado: String? = ""
    /**
     * Raw body of the last photo response, kept as a Base64 string.
     */
    var doc: String = ""
    /**
     * Situacions and Deuda are overwritten for each row of the balance response, so they hold
     * values from the row being handled.
     */
    var Situacions: String = ""
    var Deuda: String = ""
    /**
     * Built on first access, which is cargarfoto in onViewCreated, so a context is attached by
     * then.
     */
    private val queue: RequestQueue by lazy { Volley.newRequestQueue(context) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPrincipalCBinding.inflate(inflater)
        val root: View = binding.root


        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //cargar fotografia
        val progressbar: ProgressBar = binding.progressBarA
        progressbar.visibility = View.VISIBLE

        // "idD" holds the student id (first 6 chars) followed by the guardian id (next 6 chars)
        value2 = arguments?.getString("idD")
        // Precondition: "idD" needs at least 12 characters or subSequence throws; if the argument
        // is absent, the safe call gives null and toString yields the text "null". Example:
        // "A00001G00002" gives value "A00001" and id_apoderado "G00002".
        value = value2?.subSequence(0, 6).toString()
        id_apoderado = value2?.subSequence(6, 12).toString()

        // Temporary label; buildRecyclerView replaces it with the student's name when its response
        // arrives.
        binding.txtalumno.setText(value)
        // These requests run in parallel, and their responses may arrive in any order.
        cargarfoto()

        buildRecyclerView(value)
        nivelGrado(value)

        //Intent pagos
        binding.imgmispagos.setOnClickListener {
            val intent = Intent(context, activity_pagos::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }
        //Intent mis deudas
        binding.imgmisdeudas.setOnClickListener {
            val intent = Intent(context, activity_principal::class.java)
            // This key is spelled "Id_apoderado", with a capital I, unlike the "id_alumno" keys.
            intent.putExtra("Id_apoderado", id_apoderado)
            startActivity(intent)
        }
        //Intent notas
        binding.imgnotas.setOnClickListener {
            // Does not navigate directly; the balance response decides between a dialog and the
            // notes screen.
            Deudatotal_verNotas(id_apoderado)
        }
        //Intent asistencia
        binding.btnasistencia.setOnClickListener {
            val intent = Intent(context, activity_asistencia::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }
        //Intent matriculas
        binding.btnmatriculasA.setOnClickListener {
            val intent = Intent(context, activity_matriculas::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }
        //Intent justificaciones
        binding.btnjustificaciones.setOnClickListener {
            val intent = Intent(context, activity_justificacion::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }
        //Intent citaciones
        binding.btncitaciones.setOnClickListener {
            val intent = Intent(context, activity_citacion::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }
        //Intent Cambiar clave
        binding.btnconfigurar.setOnClickListener {
            val intent = Intent(context, activity_cambiarclave_alumno::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }
        //Intent Perfil
        binding.imgmiperfil.setOnClickListener {
            val intent = Intent(context, activity_miperfil::class.java)
            intent.putExtra("id_alumno", value)
            // Extra "sms" with "sms1" is passed along to the profile screen.
            intent.putExtra("sms", "sms1")
            startActivity(intent)
        }
        //Intent Sugerencias
        binding.btnmissugerencias.setOnClickListener {
            val intent = Intent(context, activity_missugerencias::class.java)
            intent.putExtra("id_alumno", value)
            startActivity(intent)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The filter accepts every request, so all queued or in-flight requests are cancelled and
        // none of their listeners touch the binding; this must run before _binding is cleared.
        queue.cancelAll(RequestQueue.RequestFilter { true })
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the queue's dispatcher threads only when the fragment itself ends; cancelling
        // stays in onDestroyView because the view can be rebuilt while the fragment lives.
        queue.stop()
    }


    /**
     * Fetches the student's level, grade and section rows and shows the "grado" field of the last
     * row, since each pass overwrites txtnivel. A body that is not a JSON array, or a row without
     * "grado", raises JSONException and shows the toast.
     */
    fun nivelGrado(id_alumno: String?) {
        try {
            val url = "https://www.colegio.example/elpre/sqlnivelgradoseccion.php?id_alumno=" + id_alumno
            val stringRequest = StringRequest(
                Request.Method.GET, url,
                { response ->
                    try {
                        val jres = JSONArray(response)

                        var Grado: String
                        val total = jres.length()

                        for (i in 0 until total) {
                            // Each element is read as a string and parsed again, so elements may
                            // be JSON objects or strings holding object text.
                            val jsonObject = JSONObject(jres.getString(i))
                            Grado = jsonObject.get("grado").toString()
                            binding.txtnivel.setText(Grado)
                        } //fin del for arreglo json
                    } catch (e: JSONException) {
                        Toast.makeText(
                            context,
                            "Error al mostrar nivel y Grado, verifique su conexión a internet!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }, { error ->
                    Toast.makeText(
                        context,
                        "Error al mostrar nivel y Grado, verifique su conexión a internet!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            ) //fin error listener
            // The request runs asynchronously; this method returns at once.
            queue.add(stringRequest)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    /**
     * Checks the guardian's total account state before opening notes. This runs once for each row:
     * "SALDO" equal to "DEBE" shows a dialog with the amount, and any other value starts
     * activity_notas with the student id.
     */
    fun Deudatotal_verNotas(id_apoderado: String?) {
        try {
            val url =
                "https://www.colegio.example/elpre/sqlestadocuentatotal.php?id_apoderado=" + id_apoderado
            val stringRequest = StringRequest(
                Request.Method.GET, url,
                { response ->
                    try {
                        val jres = JSONArray(response)

                        val total = jres.length()
                        var jsonObject: JSONObject
                        for (i in 0 until total) {
                            jsonObject = JSONObject(jres.getString(i))
                            // The amount is prefixed with "S/ ", so 120.5 becomes "S/ 120.5".
                            Deuda = "S/ " + jsonObject.get("Deuda")
                            Situacions = jsonObject.get("SALDO").toString()

                            // Exact, case-sensitive string match.
                            if (Situacions == "DEBE") {
                                val builder = AlertDialog.Builder(context)
                                //set title for alert dialog
                                builder.setTitle("Por Regularizar!")
                                //set icon and message for alert dialog
                                builder.setIcon(R.drawable.deuda)
                                builder.setMessage("Lo sentimos, no tiene acceso a visualizar sus notas por una deuda pendiente de $Deuda con la Insitución!")
                                // A null listener means the button only dismisses the dialog.
                                builder.setPositiveButton("Salir", null)
                                builder.show()
                            } else {
                                val intent = Intent(context, activity_notas::class.java)
                                intent.putExtra("id_alumno", value)
                                startActivity(intent)
                            }
                        } //fin del for arreglo json
                    } catch (e: JSONException) {
                        Toast.makeText(
                            context,
                            "Error, verifique su conexión a internet!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }, { error ->
                    Toast.makeText(
                        context,
                        "Error, verifique su conexión a internet!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            ) //fin error listener
            queue.add(stringRequest)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Fills no list: it sums the student's overdue instalments into txtdeudatotal and fills the
     * address and name labels from the rows.
     */
    fun buildRecyclerView(id_alumno: String?) {
        try {
            // The "yyyy-MM-dd" format is zero-padded, so plain string comparison follows calendar
            // order, provided the server's "Fecha_Pago" uses the same format.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val currentDateandTime: String = sdf.format(Date())
            // Captured by the response lambda; it adds up across the rows of this one response and
            // starts at 0.0 on each call.
            var total_Apagar = 0.0
            val url =
                "https://www.colegio.example/elpre/sqlestadocuentaalumno.php?id_alumno=" + id_alumno
            val stringRequest = StringRequest(
                Request.Method.GET, url,
                { response ->
                    try {
                        val jres = JSONArray(response)
                        var fecha_pago: String
                        var Monto_Apagar: String
                        val total = jres.length()
                        for (i in 0 until total) {
                            val jsonObject = JSONObject(jres.getString(i))
                            fecha_pago = jsonObject.get("Fecha_Pago").toString()
                            Monto_Apagar = jsonObject.get("Monto_Apagar").toString()
                            // sum only pending amounts whose due date has already passed
                            if (Monto_Apagar.compareTo("0.00") > 0 && fecha_pago.compareTo(
                                    currentDateandTime
                                ) < 0
                            ) {
                                total_Apagar += Monto_Apagar.toDouble()
                                // The label changes only when some row qualifies; with none, it
                                // keeps its layout text. Adding a Double to a String shows values
                                // such as "S/ 45.0".
                                binding.txtdeudatotal.setText("S/ " + total_Apagar)

                            }
                            // Every row overwrites these, so the last row's "direccion" and
                            // "nombres" remain.
                            binding.txtcorreo.setText(jsonObject.get("direccion").toString())
                            binding.txtalumno.setText(jsonObject.get("nombres").toString())
                        } //fin del for arreglo json
                    } catch (e: JSONException) {
                        Toast.makeText(
                            context,
                            "Error, verifique su conexión a internet!",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }, { error ->
                    Toast.makeText(
                        context,
                        "Error, verifique su conexión a internet!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            ) //fin error listener
            queue.add(stringRequest)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun cargarfoto() {
        // Relies on value being set in onViewCreated before this call.
        val url = "https://www.colegio.example/elpre/sqlfoto.php?id_alumno=$value"
        val stringRequest = StringRequest(Request.Method.GET, url, { response ->
            doc = response.toString()
            // If decoding fails, toBitmap returns null, and setImageBitmap(null) clears the image
            // without error.
            binding.imgfoto.setImageBitmap(doc.toBitmap())
            binding.progressBarA.visibility = View.GONE
        }, { error ->
            binding.progressBarA.visibility = View.GONE
            Toast.makeText(
                context,
                "Error al cargar Foto, Verifique su conexión a Internet!",
                Toast.LENGTH_LONG
            ).show()
        }) // fin error listener
        queue.add(stringRequest)
    }

    /**
     * Returns null when Base64.decode rejects the text with IllegalArgumentException;
     * BitmapFactory also returns null when the bytes are not a supported image.
     */
    fun String.toBitmap(): Bitmap? {
        val imageBytes: ByteArray = try { Base64.decode(this, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }


}
