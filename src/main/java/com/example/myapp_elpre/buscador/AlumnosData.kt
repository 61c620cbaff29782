/*
 * Builds a fixed one-entry student list, resolving the name from a string resource through the
 * given Context.
 */
package com.example.myapp_elpre.buscador

import android.content.Context
import com.example.myapp_elpre.R

fun alumnosList(context: Context): List<Alumno> {
    return listOf(
        Alumno(
            id_alumno = "1",
            icon = R.drawable.ic_falto,
            alumnos = context.getString(R.string.title_rugby),
            id_apoderados = "2",
            tipo = "0"
        ),

        )
}
