/*
 * Builds a student's home screen. It splits the "idE" argument into a student id and a guardian
 * id, then sends four Volley GET requests whose callbacks fill in the photo, the grade, the
 * overdue debt, the name and the address. Each menu button opens an activity and passes it one of
 * those ids. All requests share the lazily created queue cola and write into the view binding, so
 * onDestroyView cancels pending requests before it clears the binding, and onDestroy stops the
 * queue. The notes button first checks the guardian's balance with a further request.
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
import com.example.myapp_elpre.databinding.FragmentPrincipalEBinding

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Principal_eFragment : Fragment() {
    private var _binding: FragmentPrincipalEBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Student id, taken from the first six characters of value2.
     */
    var value: String? = ""
    var value2: String? = ""
    var id_apoderado: String? = ""
    /**
     * Holds the last Base64 photo text received by cargarfoto.
     */
    var doc = ""
    /**
     * Situacions and Deuda are overwritten by each Deudatotal_verNotas response and used to build
     * its dialog.
     */
    var Situacions = ""
    var Deuda = ""
    /**
     * Created on first access, which is cargarfoto during onViewCreated, using the fragment's
     * context at that moment.
     */
    private val cola by lazy { Volley.newRequestQueue(context) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentPrincipalEBinding.inflate(inflater)
        val view = binding.root
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the two callbacks of the photo request hide this bar, so it tracks the photo load
        // and not the other requests.
        binding.progressBarA.visibility = View.VISIBLE
        value2 = this.arguments?.getString("idE")
        // A twelve-character argument splits into characters 0–5 for the student id and 6–11 for
        // the guardian id.
        value = value2?.subSequence(0,6).toString()  //ID ALUMNO
        id_apoderado = value2?.subSequence(6,12).toString() //ID APODERADO
        // Shows the id until the account-statement response replaces it with the student's name.
        binding.txtalumno.text = value
        cargarfoto()
        buildRecyclerView(value)
        nivelGrado(value)

        // Most buttons pass the student id under "id_alumno". The debts button passes the guardian
        // id instead, and the notes button goes through a balance check.
        binding.imgmispagos.setOnClickListener {
            val intento = Intent(context, activity_pagos::class.java)
            intento.putExtra("id_alumno",value)
            startActivity(intento)
        }

        binding.imgmisdeudas.setOnClickListener {
            val intento = Intent(context, activity_principal::class.java)
            // This key starts with a capital I, unlike the "id_alumno" extras.
            intento.putExtra("Id_apoderado",id_apoderado)
            startActivity(intento)
        }

        binding.imgnotas.setOnClickListener {
            // The notes screen opens only from inside the balance response.
            Deudatotal_verNotas(id_apoderado)
        }

        binding.btnasistencia.setOnClickListener {
            val intento = Intent(context, activity_asistencia::class.java)
            intento.putExtra("id_alumno",value)
            startActivity(intento)
        }

        binding.btnmatriculasA.setOnClickListener {
            val intento = Intent(context, activity_matriculas::class.java)
            intento.putExtra("id_alumno",value)
            startActivity(intento)
        }

        binding.btnjustificaciones.setOnClickListener {
            val intento = Intent(context, activity_justificacion::class.java)
            intento.putExtra("id_alumno",value)
            startActivity(intento)
        }

        binding.btncitaciones.setOnClickListener {
            val intento = Intent(context, activity_citacion::class.java)
            intento.putExtra("id_alumno",value)
            startActivity(intento)
        }

        binding.btnconfigurar.setOnClickListener {
            val intent = Intent(context, activity_cambiarclave_alumno::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }

        binding.imgmiperfil.setOnClickListener {
            val intent = Intent(context, activity_miperfil::class.java)
            intent.putExtra("id_alumno",value)
            // Every launch from here sends the fixed value "sms1" with this extra.
            intent.putExtra("sms","sms1")
            startActivity(intent)
        }

        binding.btnmissugerencias.setOnClickListener {
            val intent = Intent(context, activity_missugerencias::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Volley does not deliver responses for cancelled requests, so cancelling before _binding
        // is cleared keeps late callbacks from reading a null binding.
        cola.cancelAll(RequestQueue.RequestFilter { true })
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the queue's dispatch threads once the fragment itself is gone.
        cola.stop()
    }

    fun nivelGrado(id_alumno:String?){
        try {
            // The id is appended to the query string without encoding.
            var url = "https://www.colegio-app.example/elpre/sqlnivelgradoseccion.php?id_alumno="+id_alumno.toString()
            cola.add(
                StringRequest(
                    Request.Method.GET,url,
                    Response.Listener { response ->
                        try {
                            var jArray = JSONArray(response)
                            // Each row overwrites the label, so the last row's "grado" is shown.
                            // An empty array leaves the layout's text unchanged.
                            for (i in 0..jArray.length() - 1) {
                                var jobject = JSONObject(jArray.getString(i))
                                var nivel_grado = jobject.get("grado").toString()
                                binding.txtnivel.text = nivel_grado
                            }
                        } catch (e: JSONException) {
                            // A malformed body gets the same connection message as a network
                            // error.
                            Toast.makeText(context,"Error al mostrar nivel y Grado, verifique su conexión a internet!",Toast.LENGTH_LONG).show()
                        }
                    },
                    Response.ErrorListener { err -> Toast.makeText(context,"Error al mostrar nivel y Grado, verifique su conexión a internet!",Toast.LENGTH_LONG).show()}
                )
            )
        }catch (e: IOException){
            e.printStackTrace()
        }
    }

    fun Deudatotal_verNotas(id_apoderado:String?){
        try {
            var url = "https://www.colegio-app.example/elpre/sqlestadocuentatotal.php?id_apoderado="+id_apoderado
            cola.add(
                StringRequest(
                    Request.Method.GET,url,
                    Response.Listener { response ->
                        try {
                            var jArray = JSONArray(response)
                            // The dialog or the notes screen is triggered once per row, so a
                            // response with two rows triggers two actions.
                            for (i in 0..jArray.length() - 1) {
                                var jobject = JSONObject(jArray.getString(i))
                                Deuda = "S/ "+jobject.get("Deuda").toString()
                                Situacions = jobject.get("SALDO").toString()
                                // Only the exact text "DEBE" blocks access; any other SALDO value
                                // opens the notes screen.
                                if(Situacions == "DEBE"){
                                    val builder2 = AlertDialog.Builder(context)
                                    builder2.setTitle("Por Regularizar!")
                                    builder2.setIcon(R.drawable.deuda)
                                    builder2.setMessage("Lo sentimos, no tiene acceso a visualizar sus notas por una deuda pendiente de "+Deuda+" con la Insitución!")
                                    // A null listener means the button just dismisses the dialog.
                                    builder2.setPositiveButton("Salir",null)
                                    builder2.show()
                                }else{
                                    val intento1 = Intent(context, activity_notas::class.java)
                                    intento1.putExtra("id_alumno",value)
                                    startActivity(intento1)
                                }
                            }
                        } catch (e: JSONException) {
                            Toast.makeText(context,"Error, verifique su conexión a internet!",Toast.LENGTH_LONG).show()
                        }
                    },
                    Response.ErrorListener { err -> Toast.makeText(context,"Error, verifique su conexión a internet!",Toast.LENGTH_LONG).show()}
                )
            )
        }catch (e: IOException){
            e.printStackTrace()
        }
    }

    /**
     * Fills the debt, address and name labels from the student's installment rows.
     */
    fun buildRecyclerView(id_alumno:String?){
        try {
            // Both dates are zero-padded and ordered year, month, day, so comparing them as
            // strings follows calendar order.
            val formatofecha = SimpleDateFormat("yyyy-MM-dd")
            val fecha_sistema = formatofecha.format(Date())
            // Captured by the listener and reset to zero on every call, so repeated calls do not
            // add to an earlier total.
            var Deuda_actual = 0.0
            var url = "https://www.colegio-app.example/elpre/sqlestadocuentaalumno.php?id_alumno="+id_alumno
            cola.add(
                StringRequest(
                    Request.Method.GET,url,
                    Response.Listener { response ->
                        try {
                            var jArray = JSONArray(response)
                            for (i in 0..jArray.length() - 1) {
                                var jobject = JSONObject(jArray.getString(i))
                                var fecha_venci = jobject.get("Fecha_Pago").toString()
                                var deuda = jobject.get("Monto_Apagar").toString()
                                // The result is negative only when the due date is before today;
                                // an installment due today gives 0 and is not counted.
                                var fecha_comparacion = fecha_venci.compareTo(fecha_sistema)
                                // This compares strings character by character: "12.50" against
                                // "0.00" compares '1' with '0' and gives a positive result, while
                                // "0.00" itself gives 0 and is excluded.
                                var monto_comparacion = deuda.compareTo("0.00")
                                // only overdue installments with a positive amount count towards the debt
                                if (monto_comparacion>0 && fecha_comparacion<0){
                                    Deuda_actual += deuda.toDouble()
                                    // The label is rewritten after each qualifying row and shows
                                    // the running sum, e.g. 50.0 and then 30.5 display "S/ 80.5".
                                    // If no row qualifies, the layout text stays.
                                    binding.txtdeudatotal.text = "S/ "+Deuda_actual.toString()
                                }
                                // Address and name are taken from every row, so the last row's
                                // values remain.
                                binding.txtcorreo.text = jobject.get("direccion").toString()
                                binding.txtalumno.text = jobject.get("nombres").toString()
                            }
                        } catch (e: JSONException) {
                            Toast.makeText(context,"Error, verifique su conexión a internet!",Toast.LENGTH_LONG).show()
                        }
                    },
                    Response.ErrorListener { err -> Toast.makeText(context,"Error, verifique su conexión a internet!",Toast.LENGTH_LONG).show()}
                )
            )
        }catch (e: IOException){
            e.printStackTrace()
        }
    }

    fun cargarfoto(){
        // Reads the field value rather than taking a parameter, so value must be set before this
        // runs.
        var url = "https://www.colegio-app.example/elpre/sqlfoto.php?id_alumno="+value
        cola.add(
            StringRequest(
                Request.Method.GET,url,
                Response.Listener { response ->
                    doc = response.toString()
                    // If the text cannot be decoded, toBitmap yields null and the image view is
                    // cleared.
                    binding.imgfoto.setImageBitmap(doc.toBitmap())
                    binding.progressBarA.visibility = View.GONE
                },
                Response.ErrorListener { err ->
                    binding.progressBarA.visibility = View.GONE
                    Toast.makeText(context,"Error al cargar Foto, Verifique su conexión a Internet!",Toast.LENGTH_LONG).show()}
            )
        )
    }

    /**
     * Returns null when the text is not valid Base64 or when BitmapFactory cannot decode the bytes
     * as an image.
     */
    fun String.toBitmap():Bitmap?{
        val decodedString = try { Base64.decode(this, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        val decodedByte = BitmapFactory.decodeByteArray(decodedString,0,decodedString.size)
        return decodedByte
    }
}
