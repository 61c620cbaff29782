/*
 * Displays a PDF for the id found under the "Id_citacion" intent extra. onCreate binds the layout,
 * sets the title and calls Mostrarpdfjustificacion, which sends a Volley GET request with the id
 * as a query parameter. On success the Base64 response body is decoded and loaded into the PDF
 * viewer, and on failure a toast is shown. The progress bar is hidden in both paths.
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
import com.example.myapp_elpre.databinding.ActivityPdfCitacionBinding

class activity_pdf_citacion : AppCompatActivity() {

    lateinit var binding: ActivityPdfCitacionBinding
    private lateinit var RlPdf: RelativeLayout

    var Id_Doc: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfCitacionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.setTitle("Mi Justificacion")
        RlPdf = binding.RelativeLayout

        // The key "Id_citacion" must match the caller's key exactly, including case, or the id
        // falls back to an empty string.
        Id_Doc = intent.extras!!.getString("Id_citacion") ?: ""
        Mostrarpdfjustificacion(Id_Doc)
    }

    fun Mostrarpdfjustificacion(Id_Docs: String) {
        var docs = ""
        val queue = Volley.newRequestQueue(this)
        // The id is appended as it is as the id_citacion query parameter.
        val url = "https://www.school-portal.example/elpre/sqlcitacionpdf.php?id_citacion=$Id_Docs"

        val solicitud = StringRequest(Request.Method.GET, url, {
                response ->
            docs = response.toString()
            // The response carries the PDF as Base64 text
            val docsBytes = docs.toByteArray()
            // The DEFAULT flag accepts Base64 wrapped with newlines, and the decoded bytes are the
            // raw PDF handed to fromBytes.
            val decodeHash = Base64.decode(docsBytes, Base64.DEFAULT)
            binding?.pdfViewer?.fromBytes(decodeHash)?.load()
            binding.progressBar5.visibility = View.GONE
        }, { error ->
            Toast.makeText(this,"citación no encontrado", Toast.LENGTH_LONG).show()
            // Volley calls this for connection failures and for non-success HTTP status codes.
            binding.progressBar5.visibility = View.GONE
        })
        queue.add(solicitud)
    }
}
