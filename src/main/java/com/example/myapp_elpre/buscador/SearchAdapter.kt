package com.example.myapp_elpre.buscador

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.myapp_elpre.R

/**
 * Shows one item_search row per student (name and icon). Tapping a row hands its Alumno to the
 * listener.
 */
class SearchAdapter(private val list: List<Alumno>, private val listener: AlumnoAdapterListener) :
    RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {

    interface AlumnoAdapterListener {
        fun onAlumnoSelected(alumno: Alumno)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search, parent, false)
        return SearchViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val alumno = list[position]
        holder.bindItem(alumno)
        // Set on every bind, so a recycled row reports the student it now shows.
        holder.itemView.setOnClickListener { listener.onAlumnoSelected(alumno) }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleTextView = view.findViewById<TextView>(R.id.search_title_text_view)!!
        private val imageView = view.findViewById<ImageView>(R.id.search_image_view)!!

        fun bindItem(alumno: Alumno) {
            titleTextView.text = alumno.alumnos
            imageView.setImageResource(alumno.icon)
        }
    }
}
