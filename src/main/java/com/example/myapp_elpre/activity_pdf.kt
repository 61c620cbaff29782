/*
 * Shows a PDF that is fetched over HTTP for an id passed in the launching intent. onCreate
 * inflates the view binding, sets the action bar title, reads the "id_matricula" extra and calls
 * MostrarBoletaNotas straight away. MostrarBoletaNotas queues a Volley GET request. Its success
 * callback decodes the Base64 body into bytes and hands them to the PDF viewer. The progress bar
 * is hidden on empty, decoded and failed responses alike.
 */
package com.example.myapp_elpre

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.databinding.ActivityPdfBinding

class activity_pdf : AppCompatActivity() {

    lateinit var binding: ActivityPdfBinding
    private lateinit var RlPdf: RelativeLayout

    var Id_Doc: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.setTitle("Mi Boleta de Notas")
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        RlPdf = binding.RelativeLayout

        // The !! throws if the activity starts with no extras at all, while a missing key falls
        // back to an empty id that is still sent.
        Id_Doc = intent.extras!!.getString("id_matricula") ?: ""
        MostrarBoletaNotas(Id_Doc)
    }

    fun MostrarBoletaNotas(Id_Docs: String) {
        var docs = ""
        // A new request queue is created on each call, and Volley runs both callbacks on the main
        // thread, so they can touch the views directly.
        val queue = Volley.newRequestQueue(this)
        val url = "https://www.school-portal.example/elpre/sqlboletanotaspdf.php?id_matricula=$Id_Docs"

        val solicitud = StringRequest(Request.Method.GET, url, {
                response -> docs = response.toString()

            // An empty body means there is nothing to show, so the message text appears in place
            // of the viewer.
            if (docs.equals("")){
                Toast.makeText(this, "Sin información para mostrar!", Toast.LENGTH_LONG).show()
                binding.txtsms.visibility = View.VISIBLE
                binding.progressBar5.visibility = View.GONE
            }else {
                binding.txtsms.visibility = View.GONE
                // The response carries the PDF as Base64 text
                val docsBytes = docs.toByteArray()
                try {
                    // Base64.DEFAULT accepts text with line breaks, and malformed text throws
                    // IllegalArgumentException, which the catch below turns into a toast.
                    val decodeHash = Base64.decode(docsBytes, Base64.DEFAULT)
                    binding?.pdfViewer?.fromBytes(decodeHash)?.load()
                } catch (e: IllegalArgumentException) {
                    Toast.makeText(this,"Boleta de Notas no encontrado", Toast.LENGTH_LONG).show()
                }
                binding.progressBar5.visibility = View.GONE
            }
        }, { error ->
            Toast.makeText(this,"Boleta de Notas no encontrado", Toast.LENGTH_LONG).show()
            // Network errors and non-success HTTP statuses end here, and only the spinner is
            // hidden.
            binding.progressBar5.visibility = View.GONE
        })
        queue.add(solicitud)
    }
}
