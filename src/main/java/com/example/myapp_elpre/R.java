package com.example.myapp_elpre;

public final class R {

    private R() {
    }

    public static final class color {
        public static int black = 0x7f050021;
        public static int blue = 0x7f050022;
        public static int ic_citacion_background = 0x7f05006d;
        public static int ic_icono_logo_background = 0x7f05006e;
        public static int ic_launcher_background = 0x7f05006f;
        public static int icons_color = 0x7f050070;
        public static int pinkColor = 0x7f050303;
        public static int purple_200 = 0x7f05030c;
        public static int purple_500 = 0x7f05030d;
        public static int purple_700 = 0x7f05030e;
        public static int tansparentColor = 0x7f05031b;
        public static int teal_200 = 0x7f05031c;
        public static int teal_700 = 0x7f05031d;
        public static int textColor = 0x7f05031e;
        public static int white = 0x7f050323;

        private color() {
        }
    }

    public static final class drawable {
        public static int back_profile = 0x7f07007a;
        public static int background = 0x7f07007b;
        public static int banner_circle = 0x7f07007c;
        public static int banner_top_background = 0x7f07007d;
        public static int bell = 0x7f07007e;
        public static int blue_background = 0x7f07007f;
        public static int bottom_banner_background = 0x7f070080;
        public static int circle_2 = 0x7f070089;
        public static int corner_cardview = 0x7f07009d;
        public static int deuda = 0x7f0700a9;
        public static int face = 0x7f0700ab;
        public static int fondosesion = 0x7f0700ac;
        public static int green_background = 0x7f0700b0;
        public static int ic_add = 0x7f0700b1;
        public static int ic_admin = 0x7f0700b2;
        public static int ic_asistencia = 0x7f0700b4;
        public static int ic_asistio = 0x7f0700b5;
        public static int ic_baseline_menu = 0x7f0700b6;
        public static int ic_cancelado = 0x7f0700bd;
        public static int ic_citaciones = 0x7f0700be;
        public static int ic_clear = 0x7f0700bf;
        public static int ic_configurar = 0x7f0700c2;
        public static int ic_delete = 0x7f0700c3;
        public static int ic_demerito = 0x7f0700c4;
        public static int ic_deudavencida = 0x7f0700c5;
        public static int ic_documentos = 0x7f0700c6;
        public static int ic_falto = 0x7f0700c7;
        public static int ic_fingerprint_24 = 0x7f0700c8;
        public static int ic_home = 0x7f0700c9;
        public static int ic_launcher_background = 0x7f0700cb;
        public static int ic_launcher_foreground = 0x7f0700cc;
        public static int ic_lock = 0x7f0700cd;
        public static int ic_logout_24 = 0x7f0700ce;
        public static int ic_merito = 0x7f0700d2;
        public static int ic_mic = 0x7f0700d3;
        public static int ic_misdeudas = 0x7f0700d4;
        public static int ic_misnotas = 0x7f0700d5;
        public static int ic_mispagos = 0x7f0700d6;
        public static int ic_more = 0x7f0700d7;
        public static int ic_ocurrencias = 0x7f0700dc;
        public static int ic_proximopago = 0x7f0700dd;
        public static int ic_search = 0x7f0700de;
        public static int ic_tardanza = 0x7f0700e0;
        public static int iniciarsesion = 0x7f0700e2;
        public static int insigniasinfondo = 0x7f0700e3;
        public static int insigniasinfondo2 = 0x7f0700e4;
        public static int main_button_background = 0x7f0700f1;
        public static int perfil = 0x7f07012f;
        public static int profile = 0x7f070131;
        public static int round_corners = 0x7f070132;
        public static int splas_screen = 0x7f070133;
        public static int switch_trcks = 0x7f070134;
        public static int switch_tumbs = 0x7f070135;
        public static int top_btn_2 = 0x7f070139;
        public static int top_btn_3 = 0x7f07013a;
        public static int ubicanos = 0x7f07013b;

        private drawable() {
        }
    }

    public static final class id {
        public static int RelativeLayout = 0x7f080007;
        public static int TxtNumOperacionCard = 0x7f08000f;
        public static int TxtsituacionCard = 0x7f080010;
        public static int addingBtn = 0x7f08004c;
        public static int btnasistencia = 0x7f08006e;
        public static int btncitaciones = 0x7f08006f;
        public static int btnconfigurar = 0x7f080070;
        public static int btndescargar = 0x7f080071;
        public static int btnjustificaciones = 0x7f080072;
        public static int btnmatriculas = 0x7f080073;
        public static int btnmatriculasA = 0x7f080074;
        public static int btnmatriculasB = 0x7f080075;
        public static int btnmissugerencias = 0x7f080076;
        public static int card_view = 0x7f08007c;
        public static int clear_search_query = 0x7f08008a;
        public static int colDetalle = 0x7f080090;
        public static int colEstado = 0x7f080091;
        public static int colGrado = 0x7f080092;
        public static int colIdmatricula = 0x7f080093;
        public static int colNivel = 0x7f080094;
        public static int coldetallepago = 0x7f080095;
        public static int colfecha = 0x7f080096;
        public static int colhora = 0x7f080097;
        public static int colimporte = 0x7f080098;
        public static int constraintLayout = 0x7f08009d;
        public static int constraintLayout2 = 0x7f08009e;
        public static int deleteText = 0x7f0800b3;
        public static int eMail = 0x7f0800cc;
        public static int editText = 0x7f0800d2;
        public static int framecontenedor = 0x7f0800f1;
        public static int imageSlider = 0x7f08010c;
        public static int imageView = 0x7f08010d;
        public static int imageView2 = 0x7f08010e;
        public static int imageView6 = 0x7f08010f;
        public static int imageView7 = 0x7f080110;
        public static int imageView8 = 0x7f080111;
        public static int imageViewCard = 0x7f080112;
        public static int imgfoto = 0x7f080114;
        public static int imginiciarsesion = 0x7f080115;
        public static int imgmiperfil = 0x7f080116;
        public static int imgmisdeudas = 0x7f080117;
        public static int imgmispagos = 0x7f080118;
        public static int imgnotas = 0x7f080119;
        public static int imgsiguenos = 0x7f08011a;
        public static int imgubicanos = 0x7f08011b;
        public static int itemfragment1 = 0x7f080124;
        public static int itemfragment2 = 0x7f080125;
        public static int itemfragment3 = 0x7f080126;
        public static int lblolvidocontraseña = 0x7f08012c;
        public static int linearLayout = 0x7f080134;
        public static int linearLayout2 = 0x7f080135;
        public static int linearLayout3 = 0x7f080136;
        public static int linearbase = 0x7f080138;
        public static int linerlayout1 = 0x7f080139;
        public static int logIn = 0x7f08013d;
        public static int logInLayout = 0x7f08013e;
        public static int mMenus = 0x7f080141;
        public static int mRecycler = 0x7f080142;
        public static int mainFragment = 0x7f080143;
        public static int main_graph = 0x7f080144;
        public static int main_grapha = 0x7f080145;
        public static int map = 0x7f080146;
        public static int menuAdmin = 0x7f080161;
        public static int menu_asistencias = 0x7f080162;
        public static int menu_deudas = 0x7f080163;
        public static int menu_justificaciones = 0x7f080164;
        public static int menu_matriculas = 0x7f080165;
        public static int menu_notas = 0x7f080166;
        public static int menu_pagos = 0x7f080167;
        public static int menuadministrador = 0x7f080168;
        public static int menucerrarsesion = 0x7f080169;
        public static int menumeritos = 0x7f08016a;
        public static int menupass = 0x7f08016b;
        public static int menupassword = 0x7f08016c;
        public static int nav_host_fragment = 0x7f080190;
        public static int nav_host_fragmenta = 0x7f080192;
        public static int navmenu = 0x7f08019a;
        public static int no_search_results_found_text = 0x7f0801a0;
        public static int numrecibo = 0x7f0801a7;
        public static int pass = 0x7f0801c5;
        public static int passwords = 0x7f0801c7;
        public static int pdfViewer = 0x7f0801ca;
        public static int principalFragment = 0x7f0801d1;
        public static int progressBar = 0x7f0801d2;
        public static int progressBar2 = 0x7f0801d3;
        public static int progressBar5 = 0x7f0801d4;
        public static int progressBar6 = 0x7f0801d5;
        public static int progressBar7 = 0x7f0801d6;
        public static int progressBarA = 0x7f0801d7;
        public static int progressBarB = 0x7f0801d8;
        public static int recyclerViewEECC = 0x7f0801de;
        public static int recyclerViewPagos = 0x7f0801df;
        public static int recyclerViewf3 = 0x7f0801e0;
        public static int scrollView2 = 0x7f0801f4;
        public static int search_box_container = 0x7f0801f8;
        public static int search_card_view = 0x7f0801fa;
        public static int search_edit_text = 0x7f0801fd;
        public static int search_icon_image_view = 0x7f0801ff;
        public static int search_image_view = 0x7f080200;
        public static int search_list = 0x7f080201;
        public static int search_title_text_view = 0x7f080205;
        public static int singIn = 0x7f080211;
        public static int singUp = 0x7f080212;
        public static int singUpLayout = 0x7f080213;
        public static int tbUsuarios = 0x7f080245;
        public static int textView10 = 0x7f08024e;
        public static int textView100 = 0x7f08024f;
        public static int textView11 = 0x7f080250;
        public static int textView12 = 0x7f080251;
        public static int textView120 = 0x7f080252;
        public static int textView3 = 0x7f080253;
        public static int textView4 = 0x7f080254;
        public static int textView5 = 0x7f080255;
        public static int textView52 = 0x7f080256;
        public static int textView55 = 0x7f080257;
        public static int textView555 = 0x7f080258;
        public static int textView56 = 0x7f080259;
        public static int textView56_ = 0x7f08025a;
        public static int textView56_1 = 0x7f08025b;
        public static int textView56_2 = 0x7f08025c;
        public static int textView56_3 = 0x7f08025d;
        public static int textView56_4 = 0x7f08025e;
        public static int textView56_5 = 0x7f08025f;
        public static int textView56_9 = 0x7f080260;
        public static int textView57 = 0x7f080261;
        public static int textView59 = 0x7f080262;
        public static int textView6 = 0x7f080263;
        public static int textView66 = 0x7f080264;
        public static int textView7 = 0x7f080265;
        public static int textView8 = 0x7f080266;
        public static int textView9 = 0x7f080267;
        public static int textView999 = 0x7f080268;
        public static int txtImporteCard = 0x7f080288;
        public static int txtacuentaCard = 0x7f080289;
        public static int txtalumno = 0x7f08028a;
        public static int txtapellidos = 0x7f08028b;
        public static int txtcelular = 0x7f08028c;
        public static int txtcitacionCard = 0x7f08028d;
        public static int txtciudad = 0x7f08028e;
        public static int txtconcetoCard = 0x7f08028f;
        public static int txtcorreo = 0x7f080290;
        public static int txtdetallecard = 0x7f080291;
        public static int txtdeudatotal = 0x7f080292;
        public static int txtdireccion = 0x7f080293;
        public static int txtdni = 0x7f080294;
        public static int txtdocenteCard = 0x7f080295;
        public static int txteMailsapoderado = 0x7f080296;
        public static int txtestadocard = 0x7f080297;
        public static int txtfecha = 0x7f080298;
        public static int txtfechaCard = 0x7f080299;
        public static int txtfechanac = 0x7f08029a;
        public static int txtgradoCard = 0x7f08029b;
        public static int txthoraCard = 0x7f08029c;
        public static int txtidCard = 0x7f08029d;
        public static int txtimportefijoCard = 0x7f08029e;
        public static int txtjustificacionCard = 0x7f08029f;
        public static int txtmensaje = 0x7f0802a0;
        public static int txtmenujustificacion = 0x7f0802a1;
        public static int txtmenumeritos = 0x7f0802a2;
        public static int txtmerito = 0x7f0802a3;
        public static int txtnivel = 0x7f0802a4;
        public static int txtnivelCard = 0x7f0802a5;
        public static int txtnombres = 0x7f0802a6;
        public static int txtnumdocCard = 0x7f0802a7;
        public static int txtobservacionCard = 0x7f0802a8;
        public static int txtpass = 0x7f0802a9;
        public static int txtpass1 = 0x7f0802aa;
        public static int txtpass2 = 0x7f0802ab;
        public static int txtpasswordsapoderado = 0x7f0802ac;
        public static int txtpuntosCard = 0x7f0802ad;
        public static int txtsaldoCard = 0x7f0802ae;
        public static int txtsexo = 0x7f0802af;
        public static int txtsms = 0x7f0802b0;
        public static int txtsugerenciasCard = 0x7f0802b1;
        public static int txttardanza = 0x7f0802b2;
        public static int txttardanza2 = 0x7f0802b3;
        public static int txttotal = 0x7f0802b4;
        public static int userName = 0x7f0802ba;
        public static int view = 0x7f0802be;
        public static int view2 = 0x7f0802bf;
        public static int view3 = 0x7f0802c0;
        public static int view6 = 0x7f0802c1;
        public static int viewpager = 0x7f0802c9;
        public static int viewpagertab = 0x7f0802ca;
        public static int voice_search_query = 0x7f0802cd;
        public static int webView = 0x7f0802ce;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_acceso = 0x7f0b001c;
        public static int activity_asistencia = 0x7f0b001d;
        public static int activity_cambiarclave_alumno = 0x7f0b001e;
        public static int activity_cambiarclave_apo = 0x7f0b001f;
        public static int activity_citacion = 0x7f0b0020;
        public static int activity_estadocuenta = 0x7f0b0021;
        public static int activity_fragmentpagos = 0x7f0b0022;
        public static int activity_inicio = 0x7f0b0023;
        public static int activity_justificacion = 0x7f0b0024;
        public static int activity_main = 0x7f0b0025;
        public static int activity_maps = 0x7f0b0026;
        public static int activity_matriculas = 0x7f0b0027;
        public static int activity_meritos = 0x7f0b0028;
        public static int activity_miperfil = 0x7f0b0029;
        public static int activity_missugerencias = 0x7f0b002a;
        public static int activity_notas = 0x7f0b002b;
        public static int activity_pago_detalle = 0x7f0b002c;
        public static int activity_pagos = 0x7f0b002d;
        public static int activity_pdf = 0x7f0b002e;
        public static int activity_pdf_citacion = 0x7f0b002f;
        public static int activity_pdf_justificacion = 0x7f0b0030;
        public static int activity_principal = 0x7f0b0031;
        public static int activity_principala = 0x7f0b0032;
        public static int activity_searchalumno = 0x7f0b0033;
        public static int activity_searchalumno2 = 0x7f0b0034;
        public static int cardview_asistencia = 0x7f0b0035;
        public static int cardview_citaciones = 0x7f0b0036;
        public static int cardview_justificacion = 0x7f0b0037;
        public static int cardview_meritos = 0x7f0b0038;
        public static int cardview_missugerencias = 0x7f0b0039;
        public static int cardview_notas = 0x7f0b003a;
        public static int cardview_pagos = 0x7f0b003b;
        public static int carview_estadocuenta = 0x7f0b003c;
        public static int fragment_main = 0x7f0b004d;
        public static int fragment_pagos1 = 0x7f0b004e;
        public static int fragment_pagos2 = 0x7f0b004f;
        public static int fragment_pagos3 = 0x7f0b0050;
        public static int fragment_principal = 0x7f0b0051;
        public static int fragment_principal_a = 0x7f0b0052;
        public static int fragment_principal_b = 0x7f0b0053;
        public static int fragment_principal_c = 0x7f0b0054;
        public static int fragment_principal_d = 0x7f0b0055;
        public static int fragment_principal_e = 0x7f0b0056;
        public static int fragment_principal_f = 0x7f0b0057;
        public static int item_search = 0x7f0b005b;
        public static int search_header_layout = 0x7f0b00a0;
        public static int table_asistencia = 0x7f0b00a5;
        public static int table_detalle = 0x7f0b00a6;
        public static int table_detallepago = 0x7f0b00a7;
        public static int table_matricula = 0x7f0b00a8;
        public static int table_missugerencias = 0x7f0b00a9;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_admin = 0x7f0d0000;
        public static int menu_justificacion = 0x7f0d0001;
        public static int menu_password = 0x7f0d0002;
        public static int menu_passwordamin = 0x7f0d0003;
        public static int menu_sugerencias = 0x7f0d0004;
        public static int navegation_menu = 0x7f0d0005;
        public static int show_menu = 0x7f0d0006;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_icono_logo = 0x7f0e0000;
        public static int ic_icono_logo_foreground = 0x7f0e0001;
        public static int ic_icono_logo_round = 0x7f0e0002;
        public static int ic_launcher = 0x7f0e0003;
        public static int ic_launcher_round = 0x7f0e0004;

        private mipmap() {
        }
    }

    public static final class navigation {
        public static int main_graph = 0x7f0f0000;
        public static int main_grapha = 0x7f0f0001;

        private navigation() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f12001c;
        public static int gcm_defaultSenderId = 0x7f120048;
        public static int google_api_key = 0x7f120049;
        public static int google_app_id = 0x7f12004a;
        public static int google_crash_reporting_api_key = 0x7f12004b;
        public static int google_maps_key = 0x7f12004c;
        public static int google_storage_bucket = 0x7f12004d;
        public static int hello_blank_fragment = 0x7f12004e;
        public static int notification_channel_group_general = 0x7f1200b9;
        public static int project_id = 0x7f1200bf;
        public static int search_articles_hint = 0x7f1200c0;
        public static int title_rugby = 0x7f1200c8;

        private string() {
        }
    }

    public static final class style {
        public static int Button3 = 0x7f13011f;
        public static int Button4 = 0x7f130120;
        public static int Button5 = 0x7f130121;
        public static int SplashTheme = 0x7f130196;
        public static int Theme_MyApp_elPre = 0x7f13027d;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150001;

        private xml() {
        }
    }
}
