/*
 * Shows a student's enrolments as table rows: the id from the intent goes into a web service
 * query, and each returned object is inflated from table_matricula, filled in and appended to the
 * table. The progress bar stays visible until the response or an error ends the request.
 */
package com.example.myapp_elpre

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.databinding.ActivityMatriculasBinding
import org.json.JSONArray
import org.json.JSONObject

class activity_matriculas : AppCompatActivity() {
lateinit var binding:ActivityMatriculasBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityMatriculasBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar!!.hide()

        val tblMatricula = binding.tbUsuarios
        val extras = intent.extras
        val id_alumno = extras!!.getString("id_alumno") ?: ""

        val progressBar6 = binding.progressBar6
        progressBar6.visibility = View.VISIBLE

        val queue = Volley.newRequestQueue(this)
        val url = "https://www.elpre-app.example/elpre/sqlmatriculas.php?id_alumno=${Uri.encode(id_alumno)}"

        val stringRequest = StringRequest(Request.Method.GET, url,
            { response ->
                val json = JSONArray(response)

                for (x in 0 until json.length()) {
                    val data = JSONObject(json.getString(x))

                    // Inflated with no parent, so layout_ attributes on the row's root are
                    // dropped; the row joins the table only at addView.
                    val row = LayoutInflater.from(this).inflate(R.layout.table_matricula, null, false)

                    val colIdmatricula = row.findViewById<TextView>(R.id.colIdmatricula)
                    val colNivel = row.findViewById<TextView>(R.id.colNivel)
                    val colGrado = row.findViewById<TextView>(R.id.colGrado)
                    val colFecha = row.findViewById<TextView>(R.id.colfecha)
                    val colEstado = row.findViewById<TextView>(R.id.colEstado)

                    // getString throws JSONException when a key is absent, so these keys,
                    // including the capitalized Grado, must match the service output exactly.
                    colIdmatricula.text = data.getString("id_matricula")
                    colNivel.text = data.getString("nivel")
                    colGrado.text = data.getString("Grado")
                    colFecha.text = data.getString("fecha")

                    val matestado = data.getString("matestado")
                    // Only the exact text SI gives ACTIVA; NO, lower-case si or any other value
                    // shows INACTIVA.
                    colEstado.text = if (matestado == "SI") "ACTIVA" else "INACTIVA"

                    // Rows are appended after whatever the table already holds, in response order.
                    tblMatricula.addView(row)
                }

                // Hidden after the last row, and also for an empty array, where no row is added.
                binding.progressBar6.visibility = View.GONE
            },
            {
                Toast.makeText(this, "Error al cargar, VERIFIQUE SU CONEXION A INTERNET", Toast.LENGTH_LONG).show()
                binding.progressBar6.visibility = View.GONE
            })

        queue.add(stringRequest)
    }



}
