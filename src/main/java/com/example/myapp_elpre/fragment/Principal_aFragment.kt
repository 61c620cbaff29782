/*
 * Shows a student's home screen. It splits the "idA" argument into a student id and a guardian id,
 * then sends three Volley GET requests on one shared queue to fill in the photo, the grade and the
 * contact details with overdue debt. Most buttons just open another activity, passing one of the
 * two ids as an extra. The notes button first asks the server for the guardian's account state and
 * opens the notes screen only when the state is not "DEBE". Every response listener writes through
 * the view binding, so onDestroyView cancels pending requests before it clears the binding.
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
import android.widget.PopupMenu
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
import com.example.myapp_elpre.activity_cambiarclave_apo
import com.example.myapp_elpre.activity_citacion
import com.example.myapp_elpre.activity_justificacion
import com.example.myapp_elpre.activity_matriculas
import com.example.myapp_elpre.activity_meritos
import com.example.myapp_elpre.activity_miperfil
import com.example.myapp_elpre.activity_missugerencias
import com.example.myapp_elpre.activity_notas
import com.example.myapp_elpre.activity_pagos
import com.example.myapp_elpre.activity_principal
import com.example.myapp_elpre.databinding.FragmentPrincipalABinding
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Principal_aFragment : Fragment() {
    private var _binding : FragmentPrincipalABinding? =null
    /**
     * Throws if read while _binding is null, before onCreateView or after onDestroyView, so every
     * callback that touches views must run between those two calls.
     */
    private  val binding get() = _binding!!
    var value:String?=""
    var value2:String?=""
    var id_apoderado:String?=""
    var doc:String =""
    var Situacions:String=""
    var Deuda:String=""
    /**
     * Lazy, so the queue is created on the first request with the context attached at that moment.
     * It is shared by all four request methods.
     */
    private val queue by lazy { Volley.newRequestQueue(context) }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The inflated view is not attached to container here; the fragment manager adds the
        // returned root itself.
        _binding= FragmentPrincipalABinding.inflate(inflater!!)
        val root:View=binding.root
        return root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        // Only the photo request hides this bar again, on success or on error; the grade and debt
        // requests do not touch it.
        binding.progressBarA.visibility=View.VISIBLE
        // Precondition: the argument holds at least 12 characters, because a shorter string makes
        // subSequence throw. For example, "000123000456" gives student "000123" and guardian
        // "000456".
        var str= arguments?.getString("idA")
        value2=str
        //los primeros 6 caracteres son el id del alumno y los siguientes 6 el del apoderado
        value= str?.subSequence(0,6).toString()
        id_apoderado= value2?.subSequence(6,12).toString()
        // This is a placeholder. buildRecyclerView later replaces it with the "nombres" value from
        // its last response row.
        binding.txtalumno.setText(value)
        cargarfoto()
        buildRecyclerView(value)
        nivelGrado(value)
        binding.imgmispagos.setOnClickListener {
            val intent=Intent(context, activity_pagos::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.imgmisdeudas.setOnClickListener{
            val intent=Intent(context, activity_principal::class.java)
            intent.putExtra("Id_apoderado",id_apoderado)
            startActivity(intent)
        }
        binding.imgnotas.setOnClickListener {
            // The notes screen is not opened directly. It opens only from the debt check's
            // response, once the account is found not to owe.
            Deudatotal_verNotas(id_apoderado)
        }
        binding.btnasistencia.setOnClickListener{
            val intent=Intent(context,activity_asistencia::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btnmatriculasA.setOnClickListener {
            val intent=Intent(context,activity_matriculas::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btnjustificaciones.setOnClickListener {
            val intent=Intent(context,activity_justificacion::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btncitaciones.setOnClickListener {
            val intent=Intent(context,activity_citacion::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.btnconfigurar.setOnClickListener {
            val intent=Intent(context,activity_cambiarclave_alumno::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        binding.imgmiperfil.setOnClickListener {
            val intent = Intent(context, activity_miperfil::class.java)
            intent.putExtra("id_alumno", value)
            intent.putExtra("sms", "sms1")
            startActivity(intent)
        }
        binding.btnmissugerencias.setOnClickListener {
            val intent=Intent(context,activity_missugerencias::class.java)
            intent.putExtra("id_alumno",value)
            startActivity(intent)
        }
        // The popup is anchored to the same view that was clicked, so it opens below the icon.
        binding.menupassword.setOnClickListener {
            //inflamos el menu y se lo asignamos al popupmenu
            val menu=PopupMenu(view.context,binding.menupassword)
            menu.inflate(R.menu.menu_password)
            //damos funciones a los items del menu
            menu.setOnMenuItemClickListener {
                when(it.itemId){
                    R.id.menupass->{
                        val intent= Intent(context, activity_cambiarclave_apo::class.java)
                        intent.putExtra("Id_apoderado",id_apoderado)
                        startActivity(intent)
                    }

                    R.id.menumeritos->{
                        val intent=Intent(context, activity_meritos::class.java)
                        intent.putExtra("id_alumno",value)
                        startActivity(intent)
                    }
                }
                // Returning false reports the click as not consumed. The activity still starts,
                // because it is launched before the return.
                false
            }
            //mostramos el menu
            menu.show()
            //forzamos que se muestren los iconos del menu
            val popup=PopupMenu::class.java.getDeclaredField("mPopup")
            popup.isAccessible=true
            val menuHelper=popup.get(menu)
            menuHelper.javaClass
                .getDeclaredMethod("setForceShowIcon",Boolean::class.java)
                .invoke(menuHelper,true)

        }

    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling every queued request stops their listeners from running after the binding
        // below is set to null, which would otherwise throw from the binding getter.
        queue.cancelAll(RequestQueue.RequestFilter { true })
        _binding = null
    }
    override fun onDestroy() {
        super.onDestroy()
        queue.stop()
    }
    /**
     * The try/catch only wraps building and enqueueing the request. Network and server failures
     * arrive in the ErrorListener instead.
     */
    fun nivelGrado(id_alumno:String?){
        try{


            val url ="https://www.colegio-app.example/elpre/sqlnivelgradoseccion.php?id_alumno="+id_alumno
            val stringrequest = StringRequest(Request.Method.GET,url,Response.Listener<String> { response->
                try {
                    val jsonarray= JSONArray(response)
                    val size= jsonarray.length()
                    // Each row overwrites txtnivel, so with several rows the last "grado" stays
                    // shown. An empty array leaves the field unchanged.
                    for (i in 0 until size){
                        val jsonobject= JSONObject(jsonarray.getString(i))
                        var nivelgrado=jsonobject.get("grado").toString()
                        binding.txtnivel.setText(nivelgrado)
                    }
                } catch (e: JSONException) {
                    Toast.makeText(context,"Error al mostrar nivel y Grado, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                }
            }, Response.ErrorListener {
                Toast.makeText(context,"Error al mostrar nivel y Grado, verifique su conexión a internet!",
                    Toast.LENGTH_LONG).show()
            })
            queue.add(stringrequest)


        }catch(e: IOException){
            e.printStackTrace()
        }
    }
    /**
     * The response is expected to be a JSON array whose rows carry "Deuda" and "SALDO". Each row
     * is handled on its own, so two rows could show two dialogs or start the notes screen twice.
     */
    fun Deudatotal_verNotas(id_apoderado:String?){
        try{


            val url ="https://www.colegio-app.example/elpre/sqlestadocuentatotal.php?id_apoderado="+id_apoderado
            val stringrequest = StringRequest(Request.Method.GET,url,Response.Listener<String> { response->
                try {
                    val jsonarray= JSONArray(response)
                    val size= jsonarray.length()
                    for (i in 0 until size){
                        val jsonobject= JSONObject(jsonarray.getString(i))
                        // Kept in fields rather than locals, so the last row's amount and state
                        // stay readable after the request ends.
                        Deuda="S/ "+jsonobject.get("Deuda")
                        Situacions=jsonobject.get("SALDO").toString()
                        // Only the exact text "DEBE" blocks access. Any other value, including an
                        // empty one, opens the notes screen for the student id.
                        if (Situacions == "DEBE"){
                            val builder = AlertDialog.Builder(context)
                            builder.setTitle("Por Regularizar!")
                            builder.setIcon(R.drawable.deuda)
                            builder.setMessage("Lo sentimos, no tiene acceso a visualizar sus notas por una deuda pendiente de "+Deuda+" con la Insitución!")
                            builder.setPositiveButton("Salir",null)
                            builder.show()
                        }
                        else{
                            val intent=Intent(context, activity_notas::class.java)
                            intent.putExtra("id_alumno",value)
                            startActivity(intent)
                        }

                    }
                } catch (e: JSONException) {
                    Toast.makeText(context,"Error, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                }
            }, Response.ErrorListener {
                Toast.makeText(context,"Error, verifique su conexión a internet!",
                    Toast.LENGTH_LONG).show()
            })
            queue.add(stringrequest)


        }catch(e: IOException){
            e.printStackTrace()
        }
    }
    fun buildRecyclerView(id_alumno:String?){

        try{
            // Taken once, when the request is built, and compared against every row when the
            // response arrives.
            val timeStamp = SimpleDateFormat("yyyy-MM-dd").format(Date())
            var Deudag="S/ "
            var count=0.0
            val url ="https://www.colegio-app.example/elpre/sqlestadocuentaalumno.php?id_alumno="+id_alumno
            val stringrequest = StringRequest(Request.Method.GET,url,Response.Listener<String> { response->
                try {
                    val jsonarray= JSONArray(response)
                    val size= jsonarray.length()

                    for (i in 0 until size){
                        val jsonobject= JSONObject(jsonarray.getString(i))

                        var fecha= jsonobject.get("Fecha_Pago").toString()
                        var deuda1= jsonobject.get("Monto_Apagar").toString()
                        // Both tests compare text, not numbers. "15.50" > "0.00" holds, and the
                        // fixed-width yyyy-MM-dd format makes text order follow calendar order. A
                        // row due today counts as not yet due.
                        val pendiente=deuda1>"0.00"
                        val porVencer=fecha>=timeStamp
                        //solo se suman los montos pendientes con fecha de pago vencida
                        if (pendiente and !porVencer){
                            // The running sum is redrawn on every qualifying row. Rows of 50.00
                            // and 30.00, both past due, show "S/ 50.0" and then "S/ 80.0". With no
                            // qualifying row, txtdeudatotal keeps its layout text.
                            count= count+deuda1.toDouble()
                            binding.txtdeudatotal.setText(Deudag+count )
                        }

                        // Read from every row, so the last row's address and name are what remain
                        // on screen.
                        binding.txtcorreo.setText(jsonobject.get("direccion").toString())
                        binding.txtalumno.setText(jsonobject.get("nombres").toString())

                    }
                } catch (e: JSONException) {
                    Toast.makeText(context,"Error, verifique su conexión a internet!", Toast.LENGTH_LONG).show()
                }
            }, Response.ErrorListener {
                Toast.makeText(context,"Error, verifique su conexión a internet!",
                    Toast.LENGTH_LONG).show()
            })
            queue.add(stringrequest)

        }catch(e:IOException){
            e.printStackTrace()
        }
    }

    fun cargarfoto(){
        // Uses the field value, so it must run after onViewCreated has set the student id.
        val url ="https://www.colegio-app.example/elpre/sqlfoto.php?id_alumno="+value
        val stringrequest = StringRequest(Request.Method.GET,url,Response.Listener<String> { response->
            doc =response.toString()
            // A null bitmap, from bad Base64 or bytes that are not an image, clears the ImageView
            // instead of throwing.
            binding.imgfoto.setImageBitmap(doc.toBitmap())
            binding.progressBarA.visibility=View.GONE
        }, Response.ErrorListener {
            binding.progressBarA.visibility=View.GONE
            Toast.makeText(context,"Error al cargar Foto, Verifique su conexión a Internet!",
                Toast.LENGTH_LONG).show()
        })
        queue.add(stringrequest)
    }
    /**
     * Returns null when the text is not valid Base64. BitmapFactory also returns null when the
     * decoded bytes are not a supported image.
     */
    fun String.toBitmap(): Bitmap? {
        val bytes = try { Base64.decode(this, Base64.DEFAULT) } catch (e: IllegalArgumentException) { return null }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
