/*
 * Main menu screen for a logged-in student or guardian. It reads ids and display text from the
 * launching intent, then queues Volley requests that load the student's photo, overdue balance and
 * grade, and records a session row on the server. All requests share one lazily created queue that
 * is stopped in onDestroy, and their callbacks write straight into views of the shared binding.
 * The `menu` extra decides which id and type the session is logged under and whether the password
 * popup is shown. Most buttons open other screens with the student id; the debts screen and the
 * notes check use the guardian id instead.
 */
package com.example.myapp_elpre

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.buscador.activity_searchalumno
import com.example.myapp_elpre.databinding.ActivityMainBinding
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    /**
     * These are filled from intent extras in onCreate and fall back to an empty string when an
     * extra is absent, so requests then send an empty id.
     */
    var Id_Alumno: String = ""
    var Id_apoderado: String = ""
    var dni:String = ""
    var dniapoderado:String = ""
    var menu:String = ""
    var doc : String= ""
    /**
     * This is the id the session is registered under: the guardian id when menu is "visible",
     * otherwise the student id; tipo holds the matching "Apo" or "Alu" code.
     */
    var idPersona: String  = ""
    var tipo = ""
    /**
     * Deudatotal_verNotas overwrites both from each fetched row; Deuda holds display text such as
     * "S/ 120" built from the Deuda field.
     */
    var Situacions: String = ""
    var Deuda: String = ""
    /**
     * This comes from the "tipo" extra; "0" selects the plain password menu and any other value,
     * including empty, selects the admin menu.
     */
    var tipoAcceso = ""
    /**
     * The queue is created on first use, which is the cargarfoto call in onCreate, and is then
     * shared by every request in this activity until onDestroy stops it.
     */
    private val requestQueue by lazy { Volley.newRequestQueue(this) }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflating and setting content must come first because every request callback queued
        // below writes into views of binding.
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This replaces the default back action with a confirmation dialog; only "Si" finishes the
        // activity, while "No" just dismisses it.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@MainActivity)
                builder.setTitle("Cerrar")
                builder.setIcon(R.drawable.insigniasinfondo)
                builder.setMessage("¿Estás seguro de salir del menú principal?")
                builder.setPositiveButton("Si") { dialog, which -> finish()
                }
                builder.setNegativeButton("No", null)
                builder.show()
            }
        })

        val actionBar = supportActionBar //Ocultar Barra
        // This throws if the theme supplies no action bar.
        actionBar!!.hide()

        // The `!!` means the screen needs extras: launching it without any throws here, so the
        // later `?.` checks never see null.
        val extras = intent.extras!! //Para recibir lo enviado
        val progressBar = binding.progressBar
        // The bar stays visible until the photo request answers; only cargarfoto hides it, on both
        // success and error.
        progressBar.visibility = View.VISIBLE

        Id_Alumno = extras?.getString("id_alumno") ?: ""
        Id_apoderado = extras?.getString("Id_apoderado") ?: ""
        dni = extras?.getString("dni")?: ""
        menu= extras?.getString("menu")?: ""
        dniapoderado = extras?.getString("dniapoderado")?: ""
        binding.txtalumno.text = extras?.getString("nombres") ?: ""
        binding.txtcorreo.text = extras?.getString("direccion") ?: ""
        tipoAcceso = extras?.getString("tipo") ?: ""

        // Only the exact value "visible" shows the password menu and logs the session for the
        // guardian; anything else, including a missing extra, logs it for the student.
        if (menu == "visible") {
            binding.menupassword.visibility = View.VISIBLE
            idPersona = Id_apoderado
            tipo = "Apo"


        } else {
            idPersona  = Id_Alumno
            tipo = "Alu"
            binding.menupassword.visibility = View.GONE

        }



            // These three requests run independently on the queue, so their callbacks may arrive
            // in any order, each touching its own views.
            cargarfoto()//cargar foto
            buildRecyclerView(Id_Alumno) //Total a cancelar
            nivelGrado(Id_Alumno)

        // The device's local time at screen creation is sent as fechahora.
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val datestring = df.format(Date())

        //--Registrar Session--
        val url = "https://www.portal-colegio.example/elpre/sqlinsertarsesion.php"
        // The session record is fire-and-forget: both listeners are empty, so a failed post is
        // neither retried nor reported.
        val stringRequest = object : StringRequest(
            Request.Method.POST,
            url,
            Response.Listener { response -> },

            Response.ErrorListener { error ->

            }
        ) {
            // Volley calls getParams when building the form body, which happens after onCreate has
            // set idPersona and tipo.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["id_persona"] = idPersona
                params["fechahora"] = datestring
                params["version"] = "1.2.9"
                params["tipo"] = tipo //Apo → Apoderado     /   Alu → Alumno
                return params
            }
        }
        requestQueue.add(stringRequest)





        //-----Pagos-----

        //---Mis Pagos ---
        binding.imgmispagos.setOnClickListener {
            // The payments screen is keyed by the student id.
            val activity_pagos = Intent(this, activity_pagos::class.java)
            activity_pagos.putExtra("id_alumno",Id_Alumno)
            startActivity(activity_pagos)

        }
        //-----Mis Deudas ---
        binding.imgmisdeudas.setOnClickListener {
            val activity_principal = Intent(this, activity_principal::class.java)
            // Unlike the student-centred screens, the debts screen receives the guardian id.
            activity_principal.putExtra("Id_apoderado",Id_apoderado)
            startActivity(activity_principal)

        }


        //Ver Notas
        binding.imgnotas.setOnClickListener { Deudatotal_verNotas(Id_apoderado) }


        //Ver Asistencia
        binding.btnasistencia.setOnClickListener {
            val i = Intent(this, activity_asistencia::class.java)
            i.putExtra("id_alumno",Id_Alumno)
            startActivity(i)
        }

        //Ver Matrículas
        binding.btnmatriculas.setOnClickListener {
            val i = Intent(this, activity_matriculas::class.java)
            i.putExtra("id_alumno",Id_Alumno)
            startActivity(i)
        }
        //Ver Justificaciones
        binding.btnjustificaciones.setOnClickListener {
            val i = Intent(this, activity_justificacion::class.java)
            i.putExtra("id_alumno",Id_Alumno)
            startActivity(i)
        }
        //Ver Citaciones
        binding.btncitaciones.setOnClickListener {
            val i = Intent(this, activity_citacion::class.java)
            i.putExtra("id_alumno",Id_Alumno)
            startActivity(i)
        }
        //CONFIGURAR
        binding.btnconfigurar.setOnClickListener {
            // The settings screen gets both the student id and dni; the guardian password change
            // is reached through the popup menu instead.
            val i = Intent(this, activity_cambiarclave_alumno::class.java)
            i.putExtra("id_alumno",Id_Alumno)
            i.putExtra("dni",dni)
            startActivity(i)
        }
        //Mi Perfil
        binding.imgmiperfil.setOnClickListener {
            val i = Intent(this, activity_miperfil::class.java)
            i.putExtra("id_alumno",Id_Alumno)
            i.putExtra("sms","sms1")
            startActivity(i)

        }

        //Mis Sugerencias
        binding.btnmissugerencias.setOnClickListener {
            val i = Intent(this, activity_missugerencias::class.java)
            i.putExtra("id_alumno",Id_Alumno)
            startActivity(i)
        }
        //Menu Password
        binding.menupassword.setOnClickListener {
            // The popup is anchored to the password icon and rebuilt on every tap, so a change to
            // tipoAcceso would show on the next tap.
            val popupMenu = PopupMenu(this, binding.menupassword)
            if(tipoAcceso=="0"){
            popupMenu.getMenuInflater().inflate(R.menu.menu_password, popupMenu.getMenu())
            }else{
                popupMenu.getMenuInflater().inflate(R.menu.menu_passwordamin, popupMenu.getMenu())
            }

            // Returning false leaves the click unconsumed, but every branch has already acted on
            // the item by then.
            popupMenu.setOnMenuItemClickListener { item ->
                val id = item.itemId
                if (id == R.id.menupass) {
                    val i = Intent(this, activity_cambiarclave_apo::class.java)
                    i.putExtra("Id_apoderado", Id_apoderado)
                    i.putExtra("dniapoderado", dniapoderado)
                    startActivity(i)
                } else if (id == R.id.menuAdmin) {
                    val i = Intent(this, activity_searchalumno::class.java)
                    // The search screen receives the student id under the Id_apoderado key.
                    i.putExtra("Id_apoderado", Id_Alumno)
                    startActivity(i)

                } else if (id == R.id.menumeritos) {
                    val i = Intent(this, activity_meritos::class.java)
                    i.putExtra("id_alumno", Id_Alumno)
                    startActivity(i)

                } else if (id == R.id.menucerrarsesion) {


                // This is the same confirmation as the back-press dialog; "Si" finishes the
                // activity.
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@MainActivity)
                builder.setTitle("Cerrar")
                builder.setIcon(R.drawable.insigniasinfondo)
                builder.setMessage("¿Estás seguro de salir del menú principal?")
                builder.setPositiveButton("Si") { dialog, which -> finish()
                }
                builder.setNegativeButton("No", null)
                builder.show()
                }
                false
            }
                popupMenu.show()
                // Forzar que el menú muestre los iconos
                val popup = PopupMenu::class.java.getDeclaredField("mPopup")
                popup.setAccessible(true)
                val menu = popup.get(popupMenu)
                menu.javaClass
                    .getDeclaredMethod("setForceShowIcon", java.lang.Boolean.TYPE)
                    .invoke(menu, true)
            }

}   //POnCreate








    /**
     * Fetches the student's level, grade and section rows and writes each row's grado into
     * txtnivel, so the last row wins and an empty array leaves the text unchanged. JSON errors and
     * network errors show the same connection toast.
     */
    fun nivelGrado(id_alumno:String) {
        try {
            val url = "https://www.portal-colegio.example/elpre/sqlnivelgradoseccion.php?id_alumno=$id_alumno"
            val stringRequest = StringRequest(
                Request.Method.GET,
                url,
                { response ->
                    try {
                    val jsonArray = JSONArray(response)
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        // Each element is re-parsed from its string form, so elements must be
                        // objects; a missing grado key throws a JSONException, which is caught
                        // below.
                        val jsonObject = JSONObject(jsonArray.getString(i))

                        val nivel = jsonObject["grado"].toString()
                        binding.txtnivel.text = "$nivel"
                    }
                    } catch (e: JSONException) {
                        Toast.makeText(this, "Error, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                    }
                },
                { error -> Toast.makeText(this, "Error, verifique su conexión a internet!", Toast.LENGTH_LONG).show() }
            )
            requestQueue.add(stringRequest)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }







    /**
     * Checks the guardian's account total before opening notes. For each row, a SALDO of "DEBE"
     * shows a blocking dialog quoting Deuda, and any other value starts the notes screen for the
     * student. For example, a row with Deuda 120 and SALDO "DEBE" shows "...deuda pendiente de S/
     * 120...". Several rows give several dialogs or launches, and an empty array does nothing.
     */
    fun Deudatotal_verNotas(id_apoderado:String) {
        try {
            val url = "https://www.portal-colegio.example/elpre/sqlestadocuentatotal.php?id_apoderado=$id_apoderado"
            val stringRequest = StringRequest(
                Request.Method.GET,
                url,
                { response ->
                    try {
                    val jsonArray = JSONArray(response)
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val jsonObject = JSONObject(jsonArray.getString(i))
                        Deuda = "S/ " + jsonObject["Deuda"]
                        Situacions = jsonObject["SALDO"].toString()
                        if (Situacions == "DEBE") {
                            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
                            builder.setTitle("Por Regularizar!")
                            builder.setIcon(R.drawable.deuda)
                            builder.setMessage("Lo sentimos, no tiene acceso a visualizar sus notas por una deuda pendiente de $Deuda con la Insitución!")
                            builder.setPositiveButton("Salir", null)
                            builder.show()
                        } else {
                            val n = Intent(this, activity_notas::class.java)
                            n.putExtra("id_alumno",Id_Alumno)
                            startActivity(n)
                        }
                    }
                    } catch (e: JSONException) {
                        Toast.makeText(this, "Error, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                    }
                },
                { error ->
                    Toast.makeText(
                        this,
                        "Error, verifique su conexión a internet!",
                        Toast.LENGTH_LONG
                    ).show()
                }
            )
            requestQueue.add(stringRequest)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }








    /**
     * Computes the student's overdue total by summing Monto_Apagar over rows whose Fecha_Pago is
     * before today. It shows the sum in txtdeudatotal and then picks the text colour from what
     * that view displays.
     */
    fun buildRecyclerView(id_alumno:String) {
        try {
            //--Para traer Fecha actual-------//
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = Date()
            // Strings in yyyy-MM-dd form sort in date order, so a plain string comparison below
            // separates past due dates from today or later.
            var fecha_actual = dateFormat.format(date) //Tipo String
            // The response lambda captures this running sum, which starts at 0.0 on every call.
            var s = 0.00
            val url =
                "https://www.portal-colegio.example/elpre/sqlestadocuentaalumno.php?id_alumno=$id_alumno"
            val stringRequest = StringRequest(
                Request.Method.GET, url,
                { response ->
                    try {
                    val jsonArray = JSONArray(response)
                    val size = jsonArray.length()
                    for (i in 0 until size) {
                        val jsonObject = JSONObject(jsonArray.getString(i))
                        val fecha_pagar = jsonObject["Fecha_Pago"].toString()
                        val montopagar = jsonObject["Monto_Apagar"].toString() //Monto que debe
                        // Solo suman los montos pendientes cuya fecha de pago ya pasó
                        if (montopagar > "0.00") {
                            // Rows due today or later are skipped, so only strictly earlier dates
                            // count. For example, overdue rows of 50.00 and 30.50 give s = 80.5
                            // and the text "S/ 80.5".
                            if (fecha_pagar >= fecha_actual) {
                            } else {
                                s += montopagar.toDouble()
                                // The text is set only when an amount is added, so with no overdue
                                // row it keeps its layout value.
                                binding.txtdeudatotal.text = "S/ $s"
                            }
                        }
                    }
                    if (binding.txtdeudatotal.getText() == "0.00") {
                        binding.txtdeudatotal.setTextColor(Color.parseColor("#0D00FF"))
                    } else {
                        binding.txtdeudatotal.setTextColor(Color.parseColor("#FF003B"))
                    }
                    } catch (e: JSONException) {
                        Toast.makeText(this, "Error, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                    }
                },
                { error -> Toast.makeText(this, "Error, verifique su conexión a internet!", Toast.LENGTH_LONG).show() }
            )
            requestQueue.add(stringRequest)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }






        /**
         * Loads the student's photo as a Base64 response body, keeps it in doc and shows the
         * decoded image. The progress bar is hidden whether the request succeeds or fails.
         */
        fun cargarfoto() {
            val url = "https://www.portal-colegio.example/elpre/sqlfoto.php?id_alumno=$Id_Alumno"
            val stringRequest = StringRequest(
                Request.Method.GET,
                url,
                { response -> //response contiene la foto codificada en Base64
                    doc = response.toString()
                    // If decoding fails, toBitmap returns null and the image view is cleared
                    // rather than throwing.
                    binding.imgfoto.setImageBitmap(doc.toBitmap())
                    val progressBar = binding.progressBar
                    progressBar.visibility = View.GONE
                },
                { error ->
                    Toast.makeText(
                        this,
                        "ERROR, VERIFIQUE SU CONEXION A INTERNET",
                        Toast.LENGTH_LONG
                    ).show()
                    val progressBar = binding.progressBar
                    progressBar.visibility = View.GONE
                }
            )
            requestQueue.add(stringRequest)
        }




    /**
     * This extension is visible only inside this activity. It returns null on malformed Base64 or
     * when BitmapFactory cannot decode the bytes.
     */
    fun String.toBitmap(): Bitmap? {

        val bytes = try { Base64.decode(this, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the queue halts its dispatchers, so queued requests are no longer processed
        // after the activity is destroyed.
        requestQueue.stop()
    }
}
