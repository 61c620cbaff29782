/*
 * Builds the start screen: an image slider filled from a web service when a Wi-Fi or cellular link
 * is present, plus three buttons that open the login screen, load a social page link into the
 * WebView, and open the map screen. checkForInternet gates only the slider request; the follow
 * button sends its own request on every tap, whatever the connectivity. Both requests go through
 * the lazily created Volley queue cola, which onDestroy stops.
 */
package com.example.myapp_elpre

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel
import com.example.myapp_elpre.databinding.ActivityInicioBinding
import org.json.JSONArray
import org.json.JSONObject

class activity_inicio : AppCompatActivity() {
    lateinit var binding: ActivityInicioBinding
    /**
     * Created on first use, so on the offline path the queue is not built until onDestroy touches
     * it.
     */
    private val cola by lazy { Volley.newRequestQueue(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInicioBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.hide()

        val imageList = ArrayList<SlideModel>() // Create image list

        imageList.clear()

        // Contexto de la actividad
        val context = this@activity_inicio

        // When offline no request is made: the slider gets one placeholder slide and a short toast
        // instead.
        if (checkForInternet(context)) {
            val url = "https://www.elpre-app.example/elpre/sqlappimagenes.php"

            // Petición del web service para obtener las imagenes dinamicas desde nuestro servidor para el slider
            val stringRequest = StringRequest(
                Request.Method.GET, url,
                Response.Listener { response ->
                    val json = JSONArray(response)
                    // Each array element is read back as a string and parsed again into an object;
                    // data[key] uses JSONObject.get, which throws when the key is missing.
                    for (x in 0 until json.length()) {
                        val data = JSONObject(json.getString(x))
                        val link = data["link"].toString()
                        val titulo = data["titulo"].toString()

                        // Agregar imagenes (enlace, titulo) al Modelo de imglista (imageList).
                        imageList.add(SlideModel(link, titulo))
                    }
                    // The list is handed over once, after every element is added, so a response of
                    // [] leaves the slider with an empty list.
                    binding.imageSlider.setImageList(imageList, ScaleTypes.FIT)
                },
                Response.ErrorListener { error ->
                    Toast.makeText(
                        this,
                        "Error al cargar, verifique su conexión a internet!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            )
            cola.add(stringRequest)
        } else {
            imageList.add(SlideModel("link", "Sin conexion a Internet"))
            binding.imageSlider.setImageList(imageList, ScaleTypes.FIT)
            Toast.makeText(context, "VERIFIQUE SU CONEXION DE INTERNET.", Toast.LENGTH_SHORT).show()
        }

        binding.imginiciarsesion.setOnClickListener {
            val intent = Intent(this, activity_acceso::class.java)
            startActivity(intent)
        }

        binding.imgsiguenos.setOnClickListener {
            // A new request is sent on every tap, so each tap fetches the link
            // again.
            val url = "https://www.elpre-app.example/elpre/sqlconfiguracion.php"

            // Petición del web service para obtener la página de Facebook desde nuestro servidor
            val stringRequest = StringRequest(
                Request.Method.GET, url,
                Response.Listener { response ->
                    val json = JSONArray(response)
                    // loadUrl runs once per element, so with two rows the WebView ends on the
                    // second link.
                    for (x in 0 until json.length()) {
                        val data = JSONObject(json.getString(x))
                        val link = data["facebook"].toString()
                        binding.webView.loadUrl(link)
                    }
                },
                Response.ErrorListener { error ->
                    Toast.makeText(this, "Error al cargar pagina", Toast.LENGTH_LONG).show()
                }
            )
            cola.add(stringRequest)
        }

        binding.imgubicanos.setOnClickListener {
            val intent = Intent(this, activity_maps::class.java)
            startActivity(intent)
        }
    }

    // Comprueba si hay conexión por wifi o datos móviles
    private fun checkForInternet(context: Context): Boolean {
        var result = false
        val connectivityManager =
            context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

        // No active network, or one whose capabilities cannot be read, counts as offline.
        val network = connectivityManager.activeNetwork ?: return false
        val actNw = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Only Wi-Fi and cellular transports count; a network that reports only Ethernet, for
        // example, gives false.
        result = when {
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }

        return result
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared queue's dispatchers, so no queued request runs after the activity is
        // gone.
        cola.stop()
    }
}
