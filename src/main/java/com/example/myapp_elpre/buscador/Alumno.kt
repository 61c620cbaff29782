/*
 * Holds one student's id, drawable resource id, display name, guardian id and type, and lets it
 * travel between Android components as a Parcelable, such as an Intent extra.
 */
package com.example.myapp_elpre.buscador

import android.os.Parcel
import android.os.Parcelable

class Alumno(
    val id_alumno: String,
    val icon: Int,
    val alumnos: String,
    val id_apoderados: String,
    val tipo: String

) : Parcelable {

    /**
     * The write order must match the read order in createFromParcel (id_alumno, icon, alumnos,
     * id_apoderados, tipo), because Parcel fields carry no names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id_alumno)
        parcel.writeInt(icon)
        parcel.writeString(alumnos)
        parcel.writeString(id_apoderados)
        parcel.writeString(tipo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Alumno> {
        override fun createFromParcel(parcel: Parcel): Alumno {
            return Alumno(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<Alumno?> {
            return arrayOfNulls(size)
        }
    }
}
