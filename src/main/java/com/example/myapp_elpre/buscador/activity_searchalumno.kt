/*
 * Loads students from a remote endpoint with Volley, shows them in a RecyclerView and filters them
 * by name as the user types or dictates. The network response fills arraylist, which is the master
 * list, and every filter pass builds a new SearchAdapter from a subset of it. Each text change
 * drives both the filter and the swap between the clear and voice icons. A voice result is written
 * back into the EditText, so it goes through the same watcher as typed text. Tapping a row opens
 * the profile screen with the chosen Alumno.
 */
package com.example.myapp_elpre.buscador

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.example.myapp_elpre.R
import com.example.myapp_elpre.activity_miperfil
import com.example.myapp_elpre.databinding.ActivitySearchalumnoBinding
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class activity_searchalumno : AppCompatActivity(), SearchAdapter.AlumnoAdapterListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var editText: AppCompatEditText
    private lateinit var searchAdapter: SearchAdapter
    private lateinit var noSearchResultsFoundText: TextView
    private lateinit var clearQueryImageView: ImageView
    private lateinit var voiceSearchImageView: ImageView


    lateinit var alumnosList: List<Alumno>
    lateinit var binding: ActivitySearchalumnoBinding
    /**
     * Master list, filled only by the network response and read by every filter pass. It starts
     * empty, so any search before the response arrives matches nothing.
     */
    var arraylist: ArrayList<Alumno> = ArrayList()
    /**
     * Created on first use, which is the cargargrid call in onCreate, and stopped in onDestroy.
     */
    private val queue by lazy { Volley.newRequestQueue(this) }

    companion object {
        /**
         * onActivityResult compares against this code to recognise the speech recognizer's answer.
         */
        const val SPEECH_REQUEST_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchalumnoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar!!.title = "Buscar Alumno..." // for set actionbar title
        supportActionBar!!.setDisplayHomeAsUpEnabled(true) // for display home/back button on action bar
        supportActionBar!!.hide()
        recyclerView = findViewById(R.id.search_list)
        editText = findViewById(R.id.search_edit_text)
        noSearchResultsFoundText = findViewById(R.id.no_search_results_found_text)
        clearQueryImageView = findViewById(R.id.clear_search_query)
        voiceSearchImageView = findViewById(R.id.voice_search_query)
        alumnosList = alumnosList(this)
        cargargrid()
        // This runs before the network reply, so the list first shows arraylist while it is still
        // empty; the response handler later installs its own adapter.
        attachAdapter(arraylist)

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Names are lowercased with the same locale in onFilterChanged, so matching
                // ignores case: "ANA" becomes "ana" and matches "Ana".
                val query = s.toString().lowercase(Locale.getDefault())
                filterWithQuery(query)
                toggleImageView(query)
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        voiceSearchImageView.setOnClickListener {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            // The recognizer's answer comes back through onActivityResult with
            // SPEECH_REQUEST_CODE.
            startActivityForResult(intent, SPEECH_REQUEST_CODE)
        }

        clearQueryImageView.setOnClickListener {
            // An empty text fires onTextChanged with an empty query, which restores the full list
            // and shows the voice icon again.
            editText.setText("")
        }
    }

    /**
     * Shows the progress bar, fetches the student JSON array by GET, adds one Alumno per element
     * to arraylist and installs a new adapter; a parse or network failure shows a toast and hides
     * the bar.
     */
    fun cargargrid() {

        val progresBar2: ProgressBar = binding.progressBar2
        progresBar2.visibility = View.VISIBLE
        var url = "https://www.colegio.example/elpre/sqlalumno.php"
        var stringRequest: StringRequest = StringRequest(Request.Method.GET, url,
            { response ->
                try {
                // The body must be a top-level JSON array; any other text throws JSONException
                // into the catch below.
                var alarray: JSONArray = JSONArray(response)
                // Each element is read as a string and reparsed as a JSONObject. get() throws
                // JSONException if any of the four keys is missing, caught below like an error answer.
                for (i in 0..alarray.length() - 1) {
                    var objson: JSONObject = JSONObject(alarray.getString(i))

                    var id_alumno = objson.get("id_alumno").toString()
                    var alumnos = objson.get("alumnos").toString()
                    var id_apoderado = objson.get("id_apoderado").toString()
                    var tipo = objson.get("tipo").toString()


                    // Rows are added to whatever arraylist already holds, and every row from the
                    // network gets the ic_asistio icon.
                    arraylist.add(

                        Alumno(
                            id_alumno = id_alumno,
                            icon = R.drawable.ic_asistio,
                            alumnos = alumnos,
                            id_apoderados = id_apoderado,
                            tipo = tipo
                        )

                    )

                }

                // This shows the whole unfiltered list even if the user has already typed a query;
                // the filter is applied again only on the next text change.
                searchAdapter = SearchAdapter(arraylist, this)
                recyclerView.adapter = searchAdapter
                val progresBar: ProgressBar = binding.progressBar2
                progresBar.visibility = View.GONE
                } catch (e: JSONException) {
                    Toast.makeText(this, "Erros al Cargar detalle", Toast.LENGTH_LONG).show()
                    binding.progressBar2.visibility = View.GONE
                }

            },

            { error ->

                Toast.makeText(this, "Erros al Cargar detalle", Toast.LENGTH_LONG).show()
                val progresBar: ProgressBar = binding.progressBar2
                progresBar.visibility = View.GONE
            })

        // The request is sent asynchronously; Volley delivers both callbacks later on the main
        // thread.
        queue.add(stringRequest)


    }

    /**
     * A new adapter is built on every call instead of updating the old one, so each keystroke
     * creates a fresh SearchAdapter.
     */
    private fun attachAdapter(list: List<Alumno>) {
        searchAdapter = SearchAdapter(list, this)
        recyclerView.adapter = searchAdapter
    }

    /**
     * A non-empty query shows only matching rows, and an empty one restores arraylist. In both
     * cases toggleRecyclerView shows the no-results text when the shown list is empty, which
     * includes an empty query before any rows have loaded.
     */
    private fun filterWithQuery(query: String) {
        if (query.isNotEmpty()) {
            val filteredAlumnosList = onFilterChanged(query)
            attachAdapter(filteredAlumnosList)
            toggleRecyclerView(filteredAlumnosList)
        } else if (query.isEmpty()) { attachAdapter(arraylist); toggleRecyclerView(arraylist) }
    }

    /**
     * Does a substring match on the name only and keeps arraylist order; for example, the query
     * "ma" keeps "Mario" and "Tomas" but not "Ana".
     */
    private fun onFilterChanged(filterQuery: String): List<Alumno> {
        val filteredList: MutableList<Alumno> = ArrayList()

        for (alumno in arraylist) {
            if (alumno.alumnos.lowercase(Locale.getDefault()).contains(filterQuery)) {
                filteredList.add(alumno)
            }

        }
        return filteredList
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the first recognition hypothesis is used. setText triggers the TextWatcher, so the
        // spoken words filter the list just like typed ones.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK) {
            val result = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            editText.setText(result?.get(0))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Toggle RecyclerView
     *
     * Helper method to toggle RecyclerView Visibility.
     * If [alumnosList] is empty, then that means [editText] search query
     * didn't match any student.
     *
     * RecyclerView will be [View.INVISIBLE]
     * and [noSearchResultsFoundText] will be [View.VISIBLE].
     *
     * If there are [alumnosList] queried, They will be displayed inside [recyclerView]
     * and [noSearchResultsFoundText] will be [View.INVISIBLE].
     *
     * @param alumnosList represents the filtered list of students.
     */
    private fun toggleRecyclerView(alumnosList: List<Alumno>) {
        if (alumnosList.isEmpty()) {
            recyclerView.visibility = View.INVISIBLE
            noSearchResultsFoundText.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            noSearchResultsFoundText.visibility = View.INVISIBLE
        }
    }

    /**
     * Toggle ClearQuery ImageView
     *
     * Helper method to toggle the [clearQueryImageView] and [voiceSearchImageView] Visibility.
     * Pass in [query] and it will toggle the visibility according to query length.
     *
     * @param query represents the query entered in [editText].
     */
    private fun toggleImageView(query: String) {
        if (query.isNotEmpty()) {
            clearQueryImageView.visibility = View.VISIBLE
            voiceSearchImageView.visibility = View.INVISIBLE
        } else if (query.isEmpty()) {
            clearQueryImageView.visibility = View.INVISIBLE
            voiceSearchImageView.visibility = View.VISIBLE
        }
    }

    override fun onAlumnoSelected(alumno: Alumno) {
        val intent = Intent(applicationContext, activity_miperfil::class.java);
        // The whole Alumno object travels as a Parcelable under the key "id_alumno", not just the
        // id string.
        intent.putExtra("id_alumno", alumno);
        intent.putExtra("sms","sms");
        startActivity(intent)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the Volley dispatchers when the screen is destroyed.
        queue.stop()
    }
}
