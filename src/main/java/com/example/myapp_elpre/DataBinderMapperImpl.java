/*
 * Turns Android layout resource ids and root-view tags into data binding objects for the forty
 * layouts of this app, and also maps tags back to resource ids. A caller passes a view plus the
 * R.layout id it was inflated from. getDataBinder maps that id to a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the one string expected for that
 * layout, and builds the matching binding class. getLayoutId goes the other way, from tag string
 * to resource id, through a map held in a nested class, and convertBrIdToString resolves binding
 * variable ids through a third table. All tables are static, filled once in static initializers
 * and only read afterwards, and the forty entries must stay in step across the constants, both
 * maps and the switch.
 */
package com.example.myapp_elpre;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.example.myapp_elpre.databinding.ActivityAccesoBindingImpl;
import com.example.myapp_elpre.databinding.ActivityAsistenciaBindingImpl;
import com.example.myapp_elpre.databinding.ActivityCambiarclaveAlumnoBindingImpl;
import com.example.myapp_elpre.databinding.ActivityCambiarclaveApoBindingImpl;
import com.example.myapp_elpre.databinding.ActivityCitacionBindingImpl;
import com.example.myapp_elpre.databinding.ActivityEstadocuentaBindingImpl;
import com.example.myapp_elpre.databinding.ActivityInicioBindingImpl;
import com.example.myapp_elpre.databinding.ActivityJustificacionBindingImpl;
import com.example.myapp_elpre.databinding.ActivityMainBindingImpl;
import com.example.myapp_elpre.databinding.ActivityMatriculasBindingImpl;
import com.example.myapp_elpre.databinding.ActivityMeritosBindingImpl;
import com.example.myapp_elpre.databinding.ActivityMiperfilBindingImpl;
import com.example.myapp_elpre.databinding.ActivityNotasBindingImpl;
import com.example.myapp_elpre.databinding.ActivityPagosBindingImpl;
import com.example.myapp_elpre.databinding.ActivityPdfBindingImpl;
import com.example.myapp_elpre.databinding.ActivityPdfCitacionBindingImpl;
import com.example.myapp_elpre.databinding.ActivityPdfJustificacionBindingImpl;
import com.example.myapp_elpre.databinding.ActivitySearchalumnoBindingImpl;
import com.example.myapp_elpre.databinding.CardviewAsistenciaBindingImpl;
import com.example.myapp_elpre.databinding.CardviewCitacionesBindingImpl;
import com.example.myapp_elpre.databinding.CardviewJustificacionBindingImpl;
import com.example.myapp_elpre.databinding.CardviewMeritosBindingImpl;
import com.example.myapp_elpre.databinding.CardviewMissugerenciasBindingImpl;
import com.example.myapp_elpre.databinding.CardviewNotasBindingImpl;
import com.example.myapp_elpre.databinding.CardviewPagosBindingImpl;
import com.example.myapp_elpre.databinding.CarviewEstadocuentaBindingImpl;
import com.example.myapp_elpre.databinding.FragmentPagos1BindingImpl;
import com.example.myapp_elpre.databinding.FragmentPagos2BindingImpl;
import com.example.myapp_elpre.databinding.FragmentPagos3BindingImpl;
import com.example.myapp_elpre.databinding.FragmentPrincipalABindingImpl;
import com.example.myapp_elpre.databinding.FragmentPrincipalBBindingImpl;
import com.example.myapp_elpre.databinding.FragmentPrincipalCBindingImpl;
import com.example.myapp_elpre.databinding.FragmentPrincipalDBindingImpl;
import com.example.myapp_elpre.databinding.FragmentPrincipalEBindingImpl;
import com.example.myapp_elpre.databinding.FragmentPrincipalFBindingImpl;
import com.example.myapp_elpre.databinding.ItemSearchBindingImpl;
import com.example.myapp_elpre.databinding.SearchHeaderLayoutBindingImpl;
import com.example.myapp_elpre.databinding.TableAsistenciaBindingImpl;
import com.example.myapp_elpre.databinding.TableDetallepagoBindingImpl;
import com.example.myapp_elpre.databinding.TableMatriculaBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An unknown layout gives null or 0 rather than an exception, so a caller can tell a layout this
 * mapper does not handle apart from a bad tag on one it does handle.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run densely from 1 to 40, one per layout, and none is 0. SparseIntArray.get
   * returns 0 for an absent key, and getDataBinder treats 0 as not one of these layouts. Adding a
   * layout needs four things: a new positive code here, an entry in INTERNAL_LAYOUT_ID_LOOKUP, a
   * switch case and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYACCESO = 1;

  private static final int LAYOUT_ACTIVITYASISTENCIA = 2;

  private static final int LAYOUT_ACTIVITYCAMBIARCLAVEALUMNO = 3;

  private static final int LAYOUT_ACTIVITYCAMBIARCLAVEAPO = 4;

  private static final int LAYOUT_ACTIVITYCITACION = 5;

  private static final int LAYOUT_ACTIVITYESTADOCUENTA = 6;

  private static final int LAYOUT_ACTIVITYINICIO = 7;

  private static final int LAYOUT_ACTIVITYJUSTIFICACION = 8;

  private static final int LAYOUT_ACTIVITYMAIN = 9;

  private static final int LAYOUT_ACTIVITYMATRICULAS = 10;

  private static final int LAYOUT_ACTIVITYMERITOS = 11;

  private static final int LAYOUT_ACTIVITYMIPERFIL = 12;

  private static final int LAYOUT_ACTIVITYNOTAS = 13;

  private static final int LAYOUT_ACTIVITYPAGOS = 14;

  private static final int LAYOUT_ACTIVITYPDF = 15;

  private static final int LAYOUT_ACTIVITYPDFCITACION = 16;

  private static final int LAYOUT_ACTIVITYPDFJUSTIFICACION = 17;

  private static final int LAYOUT_ACTIVITYSEARCHALUMNO = 18;

  private static final int LAYOUT_CARDVIEWASISTENCIA = 19;

  private static final int LAYOUT_CARDVIEWCITACIONES = 20;

  private static final int LAYOUT_CARDVIEWJUSTIFICACION = 21;

  private static final int LAYOUT_CARDVIEWMERITOS = 22;

  private static final int LAYOUT_CARDVIEWMISSUGERENCIAS = 23;

  private static final int LAYOUT_CARDVIEWNOTAS = 24;

  private static final int LAYOUT_CARDVIEWPAGOS = 25;

  private static final int LAYOUT_CARVIEWESTADOCUENTA = 26;

  private static final int LAYOUT_FRAGMENTPAGOS1 = 27;

  private static final int LAYOUT_FRAGMENTPAGOS2 = 28;

  private static final int LAYOUT_FRAGMENTPAGOS3 = 29;

  private static final int LAYOUT_FRAGMENTPRINCIPALA = 30;

  private static final int LAYOUT_FRAGMENTPRINCIPALB = 31;

  private static final int LAYOUT_FRAGMENTPRINCIPALC = 32;

  private static final int LAYOUT_FRAGMENTPRINCIPALD = 33;

  private static final int LAYOUT_FRAGMENTPRINCIPALE = 34;

  private static final int LAYOUT_FRAGMENTPRINCIPALF = 35;

  private static final int LAYOUT_ITEMSEARCH = 36;

  private static final int LAYOUT_SEARCHHEADERLAYOUT = 37;

  private static final int LAYOUT_TABLEASISTENCIA = 38;

  private static final int LAYOUT_TABLEDETALLEPAGO = 39;

  private static final int LAYOUT_TABLEMATRICULA = 40;

  /**
   * Maps each R.layout resource id to the dense local code above, because resource ids are
   * arbitrary values and the switch in getDataBinder works on 1..40. The initial capacity of 40
   * matches the entry count, and the array grows if more entries are put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(40);

  static {
    // Filled when the class is initialized, so every lookup in getDataBinder sees all 40 pairs.
    // The order of the puts does not matter, but each resource id must appear only once, since a
    // second put of the same id would overwrite the first code.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_acceso, LAYOUT_ACTIVITYACCESO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_asistencia, LAYOUT_ACTIVITYASISTENCIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cambiarclave_alumno, LAYOUT_ACTIVITYCAMBIARCLAVEALUMNO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cambiarclave_apo, LAYOUT_ACTIVITYCAMBIARCLAVEAPO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_citacion, LAYOUT_ACTIVITYCITACION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_estadocuenta, LAYOUT_ACTIVITYESTADOCUENTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inicio, LAYOUT_ACTIVITYINICIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_justificacion, LAYOUT_ACTIVITYJUSTIFICACION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_matriculas, LAYOUT_ACTIVITYMATRICULAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_meritos, LAYOUT_ACTIVITYMERITOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_miperfil, LAYOUT_ACTIVITYMIPERFIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notas, LAYOUT_ACTIVITYNOTAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pagos, LAYOUT_ACTIVITYPAGOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf, LAYOUT_ACTIVITYPDF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_citacion, LAYOUT_ACTIVITYPDFCITACION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_justificacion, LAYOUT_ACTIVITYPDFJUSTIFICACION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_searchalumno, LAYOUT_ACTIVITYSEARCHALUMNO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cardview_asistencia, LAYOUT_CARDVIEWASISTENCIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cardview_citaciones, LAYOUT_CARDVIEWCITACIONES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cardview_justificacion, LAYOUT_CARDVIEWJUSTIFICACION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cardview_meritos, LAYOUT_CARDVIEWMERITOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cardview_missugerencias, LAYOUT_CARDVIEWMISSUGERENCIAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cardview_notas, LAYOUT_CARDVIEWNOTAS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cardview_pagos, LAYOUT_CARDVIEWPAGOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.carview_estadocuenta, LAYOUT_CARVIEWESTADOCUENTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pagos1, LAYOUT_FRAGMENTPAGOS1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pagos2, LAYOUT_FRAGMENTPAGOS2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pagos3, LAYOUT_FRAGMENTPAGOS3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_principal_a, LAYOUT_FRAGMENTPRINCIPALA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_principal_b, LAYOUT_FRAGMENTPRINCIPALB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_principal_c, LAYOUT_FRAGMENTPRINCIPALC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_principal_d, LAYOUT_FRAGMENTPRINCIPALD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_principal_e, LAYOUT_FRAGMENTPRINCIPALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_principal_f, LAYOUT_FRAGMENTPRINCIPALF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search, LAYOUT_ITEMSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_header_layout, LAYOUT_SEARCHHEADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.table_asistencia, LAYOUT_TABLEASISTENCIA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.table_detallepago, LAYOUT_TABLEDETALLEPAGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.table_matricula, LAYOUT_TABLEMATRICULA);
  }

  /**
   * Builds the binding for a layout with a single root view. For example, layoutId
   * R.layout.activity_notas gives local code 13, the tag must then be exactly
   * "layout/activity_notas_0", and an ActivityNotasBindingImpl is returned around the view. Any
   * other tag makes the call throw, and a layoutId not in the table returns null without touching
   * the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table reads back as 0 here, and the next test turns that into the null
    // result at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be in the table, so views from other
      // layouts never need to carry a tag.
      final Object tag = view.getTag();
      // A known layout whose root has no tag is a hard error rather than a null result.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows the same rule: compare the tag with one fixed string, then either
      // construct the binding or throw with the received tag in the message. The literal is on the
      // left of equals, so a tag of another type simply fails the comparison.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCESO: {
          // For R.layout.activity_acceso the table gives code 1, which lands here. The binding is
          // built only when the tag equals this exact string: the layout name with a "layout/"
          // prefix and a "_0" suffix.
          if ("layout/activity_acceso_0".equals(tag)) {
            return new ActivityAccesoBindingImpl(component, view);
          }
          // A known layout with a wrong tag, for instance "layout/activity_acceso_1" or an
          // Integer, ends here rather than falling through, since each case either returns or
          // throws.
          throw new IllegalArgumentException("The tag for activity_acceso is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYASISTENCIA: {
          if ("layout/activity_asistencia_0".equals(tag)) {
            return new ActivityAsistenciaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_asistencia is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAMBIARCLAVEALUMNO: {
          if ("layout/activity_cambiarclave_alumno_0".equals(tag)) {
            return new ActivityCambiarclaveAlumnoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cambiarclave_alumno is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCAMBIARCLAVEAPO: {
          if ("layout/activity_cambiarclave_apo_0".equals(tag)) {
            return new ActivityCambiarclaveApoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cambiarclave_apo is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCITACION: {
          if ("layout/activity_citacion_0".equals(tag)) {
            return new ActivityCitacionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_citacion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYESTADOCUENTA: {
          if ("layout/activity_estadocuenta_0".equals(tag)) {
            return new ActivityEstadocuentaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_estadocuenta is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINICIO: {
          if ("layout/activity_inicio_0".equals(tag)) {
            return new ActivityInicioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inicio is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJUSTIFICACION: {
          if ("layout/activity_justificacion_0".equals(tag)) {
            return new ActivityJustificacionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_justificacion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMATRICULAS: {
          if ("layout/activity_matriculas_0".equals(tag)) {
            return new ActivityMatriculasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_matriculas is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMERITOS: {
          if ("layout/activity_meritos_0".equals(tag)) {
            return new ActivityMeritosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_meritos is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMIPERFIL: {
          if ("layout/activity_miperfil_0".equals(tag)) {
            return new ActivityMiperfilBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_miperfil is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOTAS: {
          if ("layout/activity_notas_0".equals(tag)) {
            return new ActivityNotasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notas is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAGOS: {
          if ("layout/activity_pagos_0".equals(tag)) {
            return new ActivityPagosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pagos is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDF: {
          if ("layout/activity_pdf_0".equals(tag)) {
            return new ActivityPdfBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFCITACION: {
          if ("layout/activity_pdf_citacion_0".equals(tag)) {
            return new ActivityPdfCitacionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_citacion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFJUSTIFICACION: {
          if ("layout/activity_pdf_justificacion_0".equals(tag)) {
            return new ActivityPdfJustificacionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_justificacion is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHALUMNO: {
          if ("layout/activity_searchalumno_0".equals(tag)) {
            return new ActivitySearchalumnoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_searchalumno is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDVIEWASISTENCIA: {
          if ("layout/cardview_asistencia_0".equals(tag)) {
            return new CardviewAsistenciaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cardview_asistencia is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDVIEWCITACIONES: {
          if ("layout/cardview_citaciones_0".equals(tag)) {
            return new CardviewCitacionesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cardview_citaciones is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDVIEWJUSTIFICACION: {
          if ("layout/cardview_justificacion_0".equals(tag)) {
            return new CardviewJustificacionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cardview_justificacion is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDVIEWMERITOS: {
          if ("layout/cardview_meritos_0".equals(tag)) {
            return new CardviewMeritosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cardview_meritos is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDVIEWMISSUGERENCIAS: {
          if ("layout/cardview_missugerencias_0".equals(tag)) {
            return new CardviewMissugerenciasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cardview_missugerencias is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDVIEWNOTAS: {
          if ("layout/cardview_notas_0".equals(tag)) {
            return new CardviewNotasBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cardview_notas is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDVIEWPAGOS: {
          if ("layout/cardview_pagos_0".equals(tag)) {
            return new CardviewPagosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cardview_pagos is invalid. Received: " + tag);
        }
        // The carview_estadocuenta layout name is spelled this way in the resources, and the tag
        // string must match it letter for letter.
        case  LAYOUT_CARVIEWESTADOCUENTA: {
          if ("layout/carview_estadocuenta_0".equals(tag)) {
            return new CarviewEstadocuentaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for carview_estadocuenta is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAGOS1: {
          if ("layout/fragment_pagos1_0".equals(tag)) {
            return new FragmentPagos1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pagos1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAGOS2: {
          if ("layout/fragment_pagos2_0".equals(tag)) {
            return new FragmentPagos2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pagos2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAGOS3: {
          if ("layout/fragment_pagos3_0".equals(tag)) {
            return new FragmentPagos3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pagos3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRINCIPALA: {
          if ("layout/fragment_principal_a_0".equals(tag)) {
            return new FragmentPrincipalABindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_principal_a is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRINCIPALB: {
          if ("layout/fragment_principal_b_0".equals(tag)) {
            return new FragmentPrincipalBBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_principal_b is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRINCIPALC: {
          if ("layout/fragment_principal_c_0".equals(tag)) {
            return new FragmentPrincipalCBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_principal_c is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRINCIPALD: {
          if ("layout/fragment_principal_d_0".equals(tag)) {
            return new FragmentPrincipalDBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_principal_d is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRINCIPALE: {
          if ("layout/fragment_principal_e_0".equals(tag)) {
            return new FragmentPrincipalEBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_principal_e is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRINCIPALF: {
          if ("layout/fragment_principal_f_0".equals(tag)) {
            return new FragmentPrincipalFBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_principal_f is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCH: {
          if ("layout/item_search_0".equals(tag)) {
            return new ItemSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_search is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHHEADERLAYOUT: {
          if ("layout/search_header_layout_0".equals(tag)) {
            return new SearchHeaderLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_header_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TABLEASISTENCIA: {
          if ("layout/table_asistencia_0".equals(tag)) {
            return new TableAsistenciaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for table_asistencia is invalid. Received: " + tag);
        }
        case  LAYOUT_TABLEDETALLEPAGO: {
          if ("layout/table_detallepago_0".equals(tag)) {
            return new TableDetallepagoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for table_detallepago is invalid. Received: " + tag);
        }
        // Code 40, the highest local code, is the last case. A layout added after it would need
        // code 41 and its own case here.
        case  LAYOUT_TABLEMATRICULA: {
          if ("layout/table_matricula_0".equals(tag)) {
            return new TableMatriculaBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for table_matricula is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId has no local code, because codes 1 to 40 each have a case and
    // every case returns or throws.
    return null;
  }

  /**
   * Variant for a layout whose inflation yields several root views. The switch below has no cases,
   * so every input ends in null. Before that, it returns null at once for a null or empty array,
   * and it throws when a known layout's first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Protects the views[0] access below from a null array and from an index error on an empty
    // one.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views are not checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder. A root tag such as "layout/cardview_pagos_0" yields
   * R.layout.cardview_pagos, while a null or unknown tag yields 0, the same value the forward
   * table uses for an unknown layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null gives 0 without touching the map; HashMap.get would also return null
    // for that key.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup here is what first initializes it, so the string map is built on
    // the first call and not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is checked before unboxing, because unboxing a null would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Resolves a binding variable id to its name through InnerBrLookup. Only id 0, named "_all", is
   * in the table. SparseArray.get returns null for any other id, and that null is returned
   * unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers this one relies on: a single mapper from the library's base adapters
   * package, created fresh on each call. The list is sized 1 for that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The name is fully qualified because its simple name is the same as this class's name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable-name table, initialized on its first use in convertBrIdToString. It
   * has one entry, so its capacity is 1.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Id 0 is the only variable id in this table.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-resource map, which inverts the tag strings tested in getDataBinder.
   * Each key here must equal the literal in the matching switch case, or getLayoutId and
   * getDataBinder would disagree about the same view.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(40);

    static {
      // Every key follows one pattern: "layout/", then the layout name, then "_0". There is one
      // key per layout, 40 in all, and the keys are distinct, so no put overwrites another.
      sKeys.put("layout/activity_acceso_0", R.layout.activity_acceso);
      sKeys.put("layout/activity_asistencia_0", R.layout.activity_asistencia);
      sKeys.put("layout/activity_cambiarclave_alumno_0", R.layout.activity_cambiarclave_alumno);
      sKeys.put("layout/activity_cambiarclave_apo_0", R.layout.activity_cambiarclave_apo);
      sKeys.put("layout/activity_citacion_0", R.layout.activity_citacion);
      sKeys.put("layout/activity_estadocuenta_0", R.layout.activity_estadocuenta);
      sKeys.put("layout/activity_inicio_0", R.layout.activity_inicio);
      sKeys.put("layout/activity_justificacion_0", R.layout.activity_justificacion);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_matriculas_0", R.layout.activity_matriculas);
      sKeys.put("layout/activity_meritos_0", R.layout.activity_meritos);
      sKeys.put("layout/activity_miperfil_0", R.layout.activity_miperfil);
      sKeys.put("layout/activity_notas_0", R.layout.activity_notas);
      sKeys.put("layout/activity_pagos_0", R.layout.activity_pagos);
      sKeys.put("layout/activity_pdf_0", R.layout.activity_pdf);
      sKeys.put("layout/activity_pdf_citacion_0", R.layout.activity_pdf_citacion);
      sKeys.put("layout/activity_pdf_justificacion_0", R.layout.activity_pdf_justificacion);
      sKeys.put("layout/activity_searchalumno_0", R.layout.activity_searchalumno);
      sKeys.put("layout/cardview_asistencia_0", R.layout.cardview_asistencia);
      sKeys.put("layout/cardview_citaciones_0", R.layout.cardview_citaciones);
      sKeys.put("layout/cardview_justificacion_0", R.layout.cardview_justificacion);
      sKeys.put("layout/cardview_meritos_0", R.layout.cardview_meritos);
      sKeys.put("layout/cardview_missugerencias_0", R.layout.cardview_missugerencias);
      sKeys.put("layout/cardview_notas_0", R.layout.cardview_notas);
      sKeys.put("layout/cardview_pagos_0", R.layout.cardview_pagos);
      sKeys.put("layout/carview_estadocuenta_0", R.layout.carview_estadocuenta);
      sKeys.put("layout/fragment_pagos1_0", R.layout.fragment_pagos1);
      sKeys.put("layout/fragment_pagos2_0", R.layout.fragment_pagos2);
      sKeys.put("layout/fragment_pagos3_0", R.layout.fragment_pagos3);
      sKeys.put("layout/fragment_principal_a_0", R.layout.fragment_principal_a);
      sKeys.put("layout/fragment_principal_b_0", R.layout.fragment_principal_b);
      sKeys.put("layout/fragment_principal_c_0", R.layout.fragment_principal_c);
      sKeys.put("layout/fragment_principal_d_0", R.layout.fragment_principal_d);
      sKeys.put("layout/fragment_principal_e_0", R.layout.fragment_principal_e);
      sKeys.put("layout/fragment_principal_f_0", R.layout.fragment_principal_f);
      sKeys.put("layout/item_search_0", R.layout.item_search);
      sKeys.put("layout/search_header_layout_0", R.layout.search_header_layout);
      sKeys.put("layout/table_asistencia_0", R.layout.table_asistencia);
      sKeys.put("layout/table_detallepago_0", R.layout.table_detallepago);
      sKeys.put("layout/table_matricula_0", R.layout.table_matricula);
    }
  }
}
