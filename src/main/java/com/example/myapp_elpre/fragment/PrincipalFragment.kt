/*
 * Looks up the students tied to Id_apoderado with a GET request and builds one tab per student,
 * while also posting a session record. onCreateView reads the argument, and onViewCreated then
 * enqueues both requests on the shared, lazily created Volley queue. The tabs are built later, in
 * the GET response callback. onDestroyView cancels pending GET work so its callback is not
 * delivered to a destroyed view, and onDestroy stops the queue.
 */
package com.example.myapp_elpre.fragment

import android.os.Bundle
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
import com.example.myapp_elpre.databinding.FragmentPrincipalBinding
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PrincipalFragment : Fragment(R.layout.fragment_principal) {

    /**
     * Assigned in onCreateView and bound again in onViewCreated. The GET callback reads it, so it
     * must stay valid until that request finishes or is cancelled.
     */
    private lateinit var binding: FragmentPrincipalBinding
    var Id_apoderado: String? = ""
    /**
     * Created on first use, which is the first request in onViewCreated, so a context must be
     * attached by then. Both requests share it, which is how the filter in onDestroyView and the
     * stop in onDestroy reach them.
     */
    private val queue by lazy { Volley.newRequestQueue(context) }



    override fun onCreateView(

        inflater: LayoutInflater, container: ViewGroup?,

        savedInstanceState: Bundle?

    ): View {

        binding = FragmentPrincipalBinding.inflate(inflater, container, false)
        // A missing argument leaves null here. The string template and toString calls below write
        // it out as the text null.
        Id_apoderado = arguments?.getString("Id_apoderado")

        return binding.root

    }



    override fun  onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Binding the returned root again reaches the same views created by inflate.
        binding = FragmentPrincipalBinding.bind(view)

        // Both calls only enqueue work. The tabs appear when the GET answers, whatever order the
        // two responses arrive in.
        setupTabLayout(Id_apoderado)
        insertarsesion()





    }

    override fun onDestroyView() {
        super.onDestroyView()
        // the session record (POST) must still land
        queue.cancelAll(RequestQueue.RequestFilter { it.method != Request.Method.POST })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping halts the queue's dispatchers, so a request that no dispatcher has picked up
        // yet is not sent.
        queue.stop()
    }

    /**
     * Fetches the student rows, concatenates their id_alumno values and cuts the result into
     * six-character ids, one tab per id. The total length picks the case: 12 for two students up
     * to 36 for six. A length of 42 only shows a message, and any other length, including 6,
     * leaves the pager without an adapter.
     */
    private fun setupTabLayout(idApoderado:String?) {
        /////////////////////// VOLLEY PARA EXTRAER DATOS. /////////////////////

        var idAlumnos: String = ""
        var tipo: String = ""


        // The id is placed directly in the query string; a null id appears as the text null.
        val url = "https://www.portal.example/elpre/sqlidapoderado.php?id_apoderado=$idApoderado"



        var request =
            StringRequest(Request.Method.GET, url, { response ->// en caso de que se realice correctamente


                try {
                    // The response must be a JSON array. Anything else throws JSONException, which
                    // shows the toast and skips tab building.
                    val Jarreglo = JSONArray(response)
                    val Tamaño = Jarreglo.length() //tamaño del arreglo


                    for (i in 0..Tamaño - 1) {                     //for para recorrer cada fila de la base.

                        // Each element is read as a string and parsed again, so an element may be
                        // either an object or a string holding an object's JSON.
                        val jsonObject =
                            JSONObject(Jarreglo.getString(i))  //capturo cada objeto del arreglo Jarreglo

                        // Values are appended with no separator. For rows with id_alumno 123456
                        // and 654321 the result is 123456654321, of length 12. A row missing this
                        // key throws JSONException and takes the catch path.
                        idAlumnos += jsonObject.get("id_alumno")
                        // Each row overwrites tipo, so only the last row's value remains.
                        tipo = jsonObject.get("tipo").toString()



                    }
                } catch (e: JSONException) {
                    Toast.makeText(context,"Error al mostrar alumnos, verifique su conexión a internet!",Toast.LENGTH_LONG).show()
                    return@StringRequest
                }


                //CASOS

                if (idAlumnos == "01") {





                }else{
                    // A total of exactly 01 takes the empty branch above and builds nothing. An
                    // empty array yields an empty string, which matches none of these lengths.
                    // With 123456654321, the slices give a = 123456 and b = 654321.
                    if (idAlumnos.length == 12) { //dos alumnos


                        var a = idAlumnos.subSequence(0, 6).toString()
                        var b = idAlumnos.subSequence(6, 12).toString()

                        //se adiciona el id del apoderado
                        var a1 = a + idApoderado.toString()
                        // Each child id is the six-character student id followed by the apoderado
                        // id: with apoderado 77, a1 becomes 12345677. The tab titles use the bare
                        // six-character ids.
                        var b1 = b+idApoderado.toString()


                        // One bundle holds every key and goes to each tab, so every child sees all
                        // the ids, not only its own.
                        val bundle = Bundle()
                        bundle.putString("idA", a1)
                        bundle.putString("idB", b1)



                        // childFragmentManager ties the tab fragments to this fragment. Volley
                        // delivers the callback on the main thread, so setting the adapter here is
                        // allowed.
                        val adapter = FragmentPagerItemAdapter(
                            childFragmentManager,
                            FragmentPagerItems.with(activity)
                                .add(a, Principal_aFragment::class.java, bundle)
                                .add(b, Principal_bFragment::class.java, bundle)
                                .create()
                        )

                        binding.viewpager.adapter = adapter
                        // setViewPager must follow the adapter assignment, because the tab strip
                        // reads its titles from the adapter already set on the pager.
                        binding.viewpagertab.setViewPager(binding.viewpager)

                    } else if (idAlumnos.length == 18) { //cuando tiene 3 alumnos


                        // Same slicing for three ids, at offsets 0, 6 and 12, each six characters
                        // long.
                        var a = idAlumnos.subSequence(0, 6).toString()
                        var b = idAlumnos.subSequence(6, 12).toString()
                        var c = idAlumnos.subSequence(12, 18).toString()

                        //se adiciona el id del apoderado
                        var a1 = a + idApoderado.toString()
                        var b1 = b+idApoderado.toString()
                        var c1 = c + idApoderado.toString()



                        val bundle = Bundle()
                        bundle.putString("idA", a1)
                        bundle.putString("idB", b1)
                        // Keys are lettered in tab order, with idA on the first tab.
                        bundle.putString("idC", c1)



                        val adapter = FragmentPagerItemAdapter(
                            childFragmentManager,
                            FragmentPagerItems.with(activity)
                                .add(a, Principal_aFragment::class.java, bundle)
                                .add(b, Principal_bFragment::class.java, bundle)
                                .add(c, Principal_cFragment::class.java, bundle)
                                .create()
                        )

                        binding.viewpager.adapter = adapter
                        binding.viewpagertab.setViewPager(binding.viewpager)




                    } else if (idAlumnos.length == 24) {//cuando tiene 4 alumnos


                        // Four ids at offsets 0, 6, 12 and 18.
                        var a = idAlumnos.subSequence(0, 6).toString()
                        var b = idAlumnos.subSequence(6, 12).toString()
                        var c = idAlumnos.subSequence(12, 18).toString()
                        var d = idAlumnos.subSequence(18, 24).toString()

                        //se adiciona el id del apoderado
                        var a1 = a + idApoderado.toString()
                        var b1 = b+idApoderado.toString()
                        var c1 = c + idApoderado.toString()
                        var d1 = d + idApoderado.toString()

                        val bundle = Bundle()
                        bundle.putString("idA", a1)
                        bundle.putString("idB", b1)
                        bundle.putString("idC", c1)
                        bundle.putString("idD", d1)


                        val adapter = FragmentPagerItemAdapter(
                            childFragmentManager,
                            FragmentPagerItems.with(activity)
                                .add(a, Principal_aFragment::class.java, bundle)
                                .add(b, Principal_bFragment::class.java, bundle)
                                .add(c,Principal_cFragment::class.java, bundle)
                                .add(d,Principal_dFragment::class.java, bundle)
                                .create()
                        )

                        binding.viewpager.adapter = adapter
                        binding.viewpagertab.setViewPager(binding.viewpager)


                    }else if(idAlumnos.length == 30){//cuando tiene 5 alumnos



                        // Five ids; the fifth starts at offset 24 and ends at 30.
                        var a = idAlumnos.subSequence(0, 6).toString()
                        var b = idAlumnos.subSequence(6, 12).toString()
                        var c = idAlumnos.subSequence(12, 18).toString()
                        var d = idAlumnos.subSequence(18, 24).toString()
                        var e = idAlumnos.subSequence(24, 30).toString()

                        //se adiciona el id del apoderado
                        var a1 = a + idApoderado.toString()
                        var b1 = b+idApoderado.toString()
                        var c1 = c + idApoderado.toString()
                        var d1 = d + idApoderado.toString()
                        var e1 = e + idApoderado.toString()

                        val bundle = Bundle()
                        bundle.putString("idA", a1)
                        bundle.putString("idB", b1)
                        bundle.putString("idC", c1)
                        bundle.putString("idD", d1)
                        bundle.putString("idE", e1)


                        val adapter = FragmentPagerItemAdapter(
                            childFragmentManager,
                            FragmentPagerItems.with(activity)
                                .add(a, Principal_aFragment::class.java, bundle)
                                .add(b, Principal_bFragment::class.java, bundle)
                                .add(c,Principal_cFragment::class.java, bundle)
                                .add(d,Principal_dFragment::class.java, bundle)
                                .add(e,Principal_eFragment::class.java,bundle)
                                .create()
                        )

                        binding.viewpager.adapter = adapter
                        binding.viewpagertab.setViewPager(binding.viewpager)

                    }else if(idAlumnos.length == 36){//cuando tiene 6 alumnos



                        // Six ids, the largest case that builds tabs. It repeats the two-student
                        // steps with one more slice, key and page class per extra student.
                        var a = idAlumnos.subSequence(0, 6).toString()
                        var b = idAlumnos.subSequence(6, 12).toString()
                        var c = idAlumnos.subSequence(12, 18).toString()
                        var d = idAlumnos.subSequence(18, 24).toString()
                        var e = idAlumnos.subSequence(24, 30).toString()
                        var f = idAlumnos.subSequence(30, 36).toString()

                        //se adiciona el id del apoderado
                        var a1 = a + idApoderado.toString()
                        var b1 = b+idApoderado.toString()
                        var c1 = c + idApoderado.toString()
                        var d1 = d + idApoderado.toString()
                        var e1 = e + idApoderado.toString()
                        var f1 = f + idApoderado.toString()

                        val bundle = Bundle()
                        bundle.putString("idA", a1)
                        bundle.putString("idB", b1)
                        bundle.putString("idC", c1)
                        bundle.putString("idD", d1)
                        bundle.putString("idE", e1)
                        bundle.putString("idF", f1)


                        val adapter = FragmentPagerItemAdapter(
                            childFragmentManager,
                            FragmentPagerItems.with(activity)
                                .add(a, Principal_aFragment::class.java, bundle)
                                .add(b, Principal_bFragment::class.java, bundle)
                                .add(c,Principal_cFragment::class.java, bundle)
                                .add(d,Principal_dFragment::class.java, bundle)
                                .add(e,Principal_eFragment::class.java,bundle)
                                .add(f,Principal_fFragment::class.java,bundle)
                                .create()
                        )

                        binding.viewpager.adapter = adapter
                        binding.viewpagertab.setViewPager(binding.viewpager)

                    }else if(idAlumnos.length == 42){

                        // At length 42 no pager is built; only this message appears.
                        Toast.makeText(context,"TIENE 7 ALUMNOS, INGRESE POR DNI DEL ALUMNO",Toast.LENGTH_LONG).show()


                    }


                }
            }, {
                // Network and HTTP errors arrive here and show the same message as a parse
                // failure.
                Toast.makeText(context,"Error al mostrar alumnos, verifique su conexión a internet!",Toast.LENGTH_LONG).show()
            })

        // Queued on the shared queue; onDestroyView cancels it if it is still pending.
        queue.add(request)












    }

    /**
     * Sends a POST recording this session with the apoderado id, a timestamp, a fixed version
     * string and the type Apo. Responses and errors are both ignored.
     */
    private fun insertarsesion() {

        val pattern = "yyyy-MM-dd HH:mm:ss"
        // Uses the device's default locale and time zone. The result has the form year-month-day
        // followed by hour:minute:second on a 24-hour clock.
        val simpleDateFormat = SimpleDateFormat(pattern)
        // The time is taken once, when this method runs, not later when Volley builds the request
        // body.
        val nuevafecha = simpleDateFormat.format(Date())


        val url = "https://www.portal.example/elpre/sqlinsertarsesion.php"


        val stringRequest: StringRequest = object : StringRequest(
            Request.Method.POST, url,
            Response.Listener { response ->


            },
            Response.ErrorListener { }) {
            // Volley calls this when it builds the body and sends the pairs form-encoded.
            // Id_apoderado is read at that moment, so a null id is sent as the text null.
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> =
                    HashMap()
                //Aqui agregamos los parámetros que enviaremos Vía POST
                params["id_persona"] = Id_apoderado.toString()
                params["fechahora"] = nuevafecha
                params["version"] = "1.1.0"
                params["tipo"] = "Apo"



                return params
            }
        }
        // This POST passes the cancel filter in onDestroyView, but the stop in onDestroy can still
        // halt it before it is dispatched.
        queue.add(stringRequest)



    }




}
