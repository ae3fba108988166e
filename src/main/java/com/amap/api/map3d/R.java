package com.amap.api.map3d;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int amap_map3d_progressColor = 2130837552;
        public static int amap_map3d_progressText = 2130837553;
        public static int amap_map3d_progressTextColor = 2130837554;
        public static int amap_map3d_progressTextSize = 2130837555;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int amap_map3d_city_name_size = 2131034190;
        public static int amap_map3d_city_progress_size = 2131034191;
        public static int amap_map3d_city_size_size = 2131034192;
        public static int amap_map3d_font_160 = 2131034193;
        public static int amap_map3d_font_170 = 2131034194;
        public static int amap_map3d_font_22 = 2131034195;
        public static int amap_map3d_font_24 = 2131034196;
        public static int amap_map3d_font_26 = 2131034197;
        public static int amap_map3d_font_28 = 2131034198;
        public static int amap_map3d_font_30 = 2131034199;
        public static int amap_map3d_font_32 = 2131034200;
        public static int amap_map3d_font_34 = 2131034201;
        public static int amap_map3d_font_58 = 2131034202;
        public static int amap_map3d_margin_left = 2131034203;
        public static int amap_map3d_margin_padding = 2131034204;
        public static int amap_map3d_margin_right = 2131034205;
        public static int amap_map3d_normal_margin = 2131034206;
        public static int amap_map3d_offline_down_title_hight = 2131034207;
        public static int amap_map3d_offset_title = 2131034208;
        public static int amap_map3d_offset_title_left = 2131034209;
        public static int amap_map3d_poi_field_size = 2131034210;
        public static int amap_map3d_poi_title_size = 2131034211;
        public static int amap_map3d_title_text_size = 2131034212;
        public static int amap_map3d_trace_spinner_padding = 2131034213;
        public static int amap_map3d_width_title_leftImg = 2131034214;
        public static int amap_map3d_zero = 2131034215;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int amap_map3d_collapse = 2131099737;
        public static int amap_map3d_divider_vertical_bright_opaque = 2131099738;
        public static int amap_map3d_down = 2131099739;
        public static int amap_map3d_downarrow = 2131099740;
        public static int amap_map3d_expand = 2131099741;
        public static int amap_map3d_group_collapse = 2131099742;
        public static int amap_map3d_group_expand = 2131099743;
        public static int amap_map3d_offline_common_bar_bg = 2131099744;
        public static int amap_map3d_offlinearrow_start = 2131099745;
        public static int amap_map3d_offlinearrow_stop = 2131099746;
        public static int amap_map3d_rightarrow = 2131099747;
        public static int amap_map3d_route_history_close = 2131099748;
        public static int amap_map3d_shape = 2131099749;
        public static int amap_map3d_sousuo = 2131099750;
        public static int amap_map3d_title_back = 2131099751;
    }

    public static final class id {
        private id() {
        }

        public static int amap_map3d_city_header = 2131165257;
        public static int amap_map3d_city_header_image = 2131165258;
        public static int amap_map3d_city_header_text = 2131165259;
        public static int amap_map3d_city_listview = 2131165260;
        public static int amap_map3d_dialog_cancle = 2131165261;
        public static int amap_map3d_dialog_delete = 2131165262;
        public static int amap_map3d_dialog_status = 2131165263;
        public static int amap_map3d_dialog_title = 2131165264;
        public static int amap_map3d_divider1 = 2131165265;
        public static int amap_map3d_download_header = 2131165266;
        public static int amap_map3d_download_header_image = 2131165267;
        public static int amap_map3d_download_header_text = 2131165268;
        public static int amap_map3d_download_listview = 2131165269;
        public static int amap_map3d_download_progress_status = 2131165270;
        public static int amap_map3d_download_status_image = 2131165271;
        public static int amap_map3d_download_status_layout = 2131165272;
        public static int amap_map3d_download_title_back = 2131165273;
        public static int amap_map3d_download_title_layout = 2131165274;
        public static int amap_map3d_download_title_text = 2131165275;
        public static int amap_map3d_footer = 2131165276;
        public static int amap_map3d_group_image = 2131165277;
        public static int amap_map3d_group_text = 2131165278;
        public static int amap_map3d_header = 2131165279;
        public static int amap_map3d_name = 2131165280;
        public static int amap_map3d_name_size = 2131165281;
        public static int amap_map3d_progress = 2131165282;
        public static int amap_map3d_search_input = 2131165283;
        public static int amap_map3d_search_input_clean = 2131165284;
        public static int amap_map3d_search_input_searchimg = 2131165285;
        public static int amap_map3d_search_listview = 2131165286;
    }

    public static final class layout {
        private layout() {
        }

        public static int amap_map3d_expand_header = 2131361823;
        public static int amap_map3d_mapdialog_layout = 2131361824;
        public static int amap_map3d_offlinemap_child = 2131361825;
        public static int amap_map3d_offlinemap_group = 2131361826;
        public static int amap_map3d_service_offlinemap_layout = 2131361827;
    }

    public static final class string {
        private string() {
        }

        public static int O105492_01 = 2131623936;
        public static int O105492_02 = 2131623937;
        public static int O105492_03 = 2131623938;
        public static int O105492_04 = 2131623939;
        public static int O105492_05 = 2131623940;
        public static int O105492_06 = 2131623941;
        public static int O105492_07 = 2131623942;
        public static int O105492_08 = 2131623943;
        public static int O105492_09 = 2131623944;
        public static int O105492_10 = 2131623945;
        public static int O105492_100 = 2131623946;
        public static int O105492_101 = 2131623947;
        public static int O105492_102 = 2131623948;
        public static int O105492_103 = 2131623949;
        public static int O105492_104 = 2131623950;
        public static int O105492_105 = 2131623951;
        public static int O105492_106 = 2131623952;
        public static int O105492_107 = 2131623953;
        public static int O105492_108 = 2131623954;
        public static int O105492_109 = 2131623955;
        public static int O105492_11 = 2131623956;
        public static int O105492_110 = 2131623957;
        public static int O105492_111 = 2131623958;
        public static int O105492_112 = 2131623959;
        public static int O105492_113 = 2131623960;
        public static int O105492_114 = 2131623961;
        public static int O105492_115 = 2131623962;
        public static int O105492_116 = 2131623963;
        public static int O105492_117 = 2131623964;
        public static int O105492_118 = 2131623965;
        public static int O105492_119 = 2131623966;
        public static int O105492_12 = 2131623967;
        public static int O105492_120 = 2131623968;
        public static int O105492_121 = 2131623969;
        public static int O105492_122 = 2131623970;
        public static int O105492_123 = 2131623971;
        public static int O105492_124 = 2131623972;
        public static int O105492_125 = 2131623973;
        public static int O105492_126 = 2131623974;
        public static int O105492_127 = 2131623975;
        public static int O105492_128 = 2131623976;
        public static int O105492_129 = 2131623977;
        public static int O105492_13 = 2131623978;
        public static int O105492_130 = 2131623979;
        public static int O105492_131 = 2131623980;
        public static int O105492_132 = 2131623981;
        public static int O105492_133 = 2131623982;
        public static int O105492_134 = 2131623983;
        public static int O105492_135 = 2131623984;
        public static int O105492_136 = 2131623985;
        public static int O105492_137 = 2131623986;
        public static int O105492_138 = 2131623987;
        public static int O105492_139 = 2131623988;
        public static int O105492_14 = 2131623989;
        public static int O105492_140 = 2131623990;
        public static int O105492_141 = 2131623991;
        public static int O105492_142 = 2131623992;
        public static int O105492_143 = 2131623993;
        public static int O105492_144 = 2131623994;
        public static int O105492_145 = 2131623995;
        public static int O105492_146 = 2131623996;
        public static int O105492_147 = 2131623997;
        public static int O105492_148 = 2131623998;
        public static int O105492_149 = 2131623999;
        public static int O105492_15 = 2131624000;
        public static int O105492_150 = 2131624001;
        public static int O105492_151 = 2131624002;
        public static int O105492_152 = 2131624003;
        public static int O105492_153 = 2131624004;
        public static int O105492_154 = 2131624005;
        public static int O105492_155 = 2131624006;
        public static int O105492_156 = 2131624007;
        public static int O105492_157 = 2131624008;
        public static int O105492_158 = 2131624009;
        public static int O105492_159 = 2131624010;
        public static int O105492_16 = 2131624011;
        public static int O105492_160 = 2131624012;
        public static int O105492_161 = 2131624013;
        public static int O105492_162 = 2131624014;
        public static int O105492_163 = 2131624015;
        public static int O105492_164 = 2131624016;
        public static int O105492_165 = 2131624017;
        public static int O105492_166 = 2131624018;
        public static int O105492_167 = 2131624019;
        public static int O105492_168 = 2131624020;
        public static int O105492_169 = 2131624021;
        public static int O105492_17 = 2131624022;
        public static int O105492_170 = 2131624023;
        public static int O105492_171 = 2131624024;
        public static int O105492_172 = 2131624025;
        public static int O105492_173 = 2131624026;
        public static int O105492_174 = 2131624027;
        public static int O105492_175 = 2131624028;
        public static int O105492_176 = 2131624029;
        public static int O105492_177 = 2131624030;
        public static int O105492_178 = 2131624031;
        public static int O105492_179 = 2131624032;
        public static int O105492_18 = 2131624033;
        public static int O105492_180 = 2131624034;
        public static int O105492_181 = 2131624035;
        public static int O105492_182 = 2131624036;
        public static int O105492_183 = 2131624037;
        public static int O105492_184 = 2131624038;
        public static int O105492_185 = 2131624039;
        public static int O105492_186 = 2131624040;
        public static int O105492_187 = 2131624041;
        public static int O105492_188 = 2131624042;
        public static int O105492_189 = 2131624043;
        public static int O105492_19 = 2131624044;
        public static int O105492_190 = 2131624045;
        public static int O105492_191 = 2131624046;
        public static int O105492_192 = 2131624047;
        public static int O105492_193 = 2131624048;
        public static int O105492_194 = 2131624049;
        public static int O105492_195 = 2131624050;
        public static int O105492_196 = 2131624051;
        public static int O105492_197 = 2131624052;
        public static int O105492_198 = 2131624053;
        public static int O105492_199 = 2131624054;
        public static int O105492_20 = 2131624055;
        public static int O105492_200 = 2131624056;
        public static int O105492_201 = 2131624057;
        public static int O105492_202 = 2131624058;
        public static int O105492_203 = 2131624059;
        public static int O105492_204 = 2131624060;
        public static int O105492_205 = 2131624061;
        public static int O105492_206 = 2131624062;
        public static int O105492_207 = 2131624063;
        public static int O105492_208 = 2131624064;
        public static int O105492_209 = 2131624065;
        public static int O105492_21 = 2131624066;
        public static int O105492_210 = 2131624067;
        public static int O105492_211 = 2131624068;
        public static int O105492_212 = 2131624069;
        public static int O105492_213 = 2131624070;
        public static int O105492_214 = 2131624071;
        public static int O105492_215 = 2131624072;
        public static int O105492_216 = 2131624073;
        public static int O105492_217 = 2131624074;
        public static int O105492_218 = 2131624075;
        public static int O105492_219 = 2131624076;
        public static int O105492_22 = 2131624077;
        public static int O105492_220 = 2131624078;
        public static int O105492_221 = 2131624079;
        public static int O105492_222 = 2131624080;
        public static int O105492_223 = 2131624081;
        public static int O105492_224 = 2131624082;
        public static int O105492_225 = 2131624083;
        public static int O105492_226 = 2131624084;
        public static int O105492_227 = 2131624085;
        public static int O105492_228 = 2131624086;
        public static int O105492_229 = 2131624087;
        public static int O105492_23 = 2131624088;
        public static int O105492_230 = 2131624089;
        public static int O105492_231 = 2131624090;
        public static int O105492_232 = 2131624091;
        public static int O105492_233 = 2131624092;
        public static int O105492_234 = 2131624093;
        public static int O105492_235 = 2131624094;
        public static int O105492_236 = 2131624095;
        public static int O105492_237 = 2131624096;
        public static int O105492_238 = 2131624097;
        public static int O105492_239 = 2131624098;
        public static int O105492_24 = 2131624099;
        public static int O105492_240 = 2131624100;
        public static int O105492_241 = 2131624101;
        public static int O105492_242 = 2131624102;
        public static int O105492_243 = 2131624103;
        public static int O105492_244 = 2131624104;
        public static int O105492_245 = 2131624105;
        public static int O105492_246 = 2131624106;
        public static int O105492_247 = 2131624107;
        public static int O105492_248 = 2131624108;
        public static int O105492_249 = 2131624109;
        public static int O105492_25 = 2131624110;
        public static int O105492_250 = 2131624111;
        public static int O105492_251 = 2131624112;
        public static int O105492_252 = 2131624113;
        public static int O105492_253 = 2131624114;
        public static int O105492_254 = 2131624115;
        public static int O105492_255 = 2131624116;
        public static int O105492_256 = 2131624117;
        public static int O105492_257 = 2131624118;
        public static int O105492_258 = 2131624119;
        public static int O105492_259 = 2131624120;
        public static int O105492_26 = 2131624121;
        public static int O105492_260 = 2131624122;
        public static int O105492_261 = 2131624123;
        public static int O105492_262 = 2131624124;
        public static int O105492_263 = 2131624125;
        public static int O105492_264 = 2131624126;
        public static int O105492_265 = 2131624127;
        public static int O105492_266 = 2131624128;
        public static int O105492_267 = 2131624129;
        public static int O105492_268 = 2131624130;
        public static int O105492_269 = 2131624131;
        public static int O105492_27 = 2131624132;
        public static int O105492_270 = 2131624133;
        public static int O105492_271 = 2131624134;
        public static int O105492_272 = 2131624135;
        public static int O105492_273 = 2131624136;
        public static int O105492_274 = 2131624137;
        public static int O105492_275 = 2131624138;
        public static int O105492_276 = 2131624139;
        public static int O105492_277 = 2131624140;
        public static int O105492_278 = 2131624141;
        public static int O105492_279 = 2131624142;
        public static int O105492_28 = 2131624143;
        public static int O105492_280 = 2131624144;
        public static int O105492_281 = 2131624145;
        public static int O105492_282 = 2131624146;
        public static int O105492_283 = 2131624147;
        public static int O105492_284 = 2131624148;
        public static int O105492_285 = 2131624149;
        public static int O105492_286 = 2131624150;
        public static int O105492_287 = 2131624151;
        public static int O105492_288 = 2131624152;
        public static int O105492_289 = 2131624153;
        public static int O105492_29 = 2131624154;
        public static int O105492_30 = 2131624155;
        public static int O105492_31 = 2131624156;
        public static int O105492_32 = 2131624157;
        public static int O105492_33 = 2131624158;
        public static int O105492_34 = 2131624159;
        public static int O105492_35 = 2131624160;
        public static int O105492_36 = 2131624161;
        public static int O105492_37 = 2131624162;
        public static int O105492_38 = 2131624163;
        public static int O105492_39 = 2131624164;
        public static int O105492_40 = 2131624165;
        public static int O105492_41 = 2131624166;
        public static int O105492_42 = 2131624167;
        public static int O105492_43 = 2131624168;
        public static int O105492_44 = 2131624169;
        public static int O105492_45 = 2131624170;
        public static int O105492_46 = 2131624171;
        public static int O105492_47 = 2131624172;
        public static int O105492_48 = 2131624173;
        public static int O105492_49 = 2131624174;
        public static int O105492_50 = 2131624175;
        public static int O105492_51 = 2131624176;
        public static int O105492_52 = 2131624177;
        public static int O105492_53 = 2131624178;
        public static int O105492_54 = 2131624179;
        public static int O105492_55 = 2131624180;
        public static int O105492_56 = 2131624181;
        public static int O105492_57 = 2131624182;
        public static int O105492_58 = 2131624183;
        public static int O105492_59 = 2131624184;
        public static int O105492_60 = 2131624185;
        public static int O105492_61 = 2131624186;
        public static int O105492_62 = 2131624187;
        public static int O105492_63 = 2131624188;
        public static int O105492_64 = 2131624189;
        public static int O105492_65 = 2131624190;
        public static int O105492_66 = 2131624191;
        public static int O105492_67 = 2131624192;
        public static int O105492_68 = 2131624193;
        public static int O105492_69 = 2131624194;
        public static int O105492_70 = 2131624195;
        public static int O105492_71 = 2131624196;
        public static int O105492_72 = 2131624197;
        public static int O105492_73 = 2131624198;
        public static int O105492_74 = 2131624199;
        public static int O105492_75 = 2131624200;
        public static int O105492_76 = 2131624201;
        public static int O105492_77 = 2131624202;
        public static int O105492_78 = 2131624203;
        public static int O105492_79 = 2131624204;
        public static int O105492_80 = 2131624205;
        public static int O105492_81 = 2131624206;
        public static int O105492_82 = 2131624207;
        public static int O105492_83 = 2131624208;
        public static int O105492_84 = 2131624209;
        public static int O105492_85 = 2131624210;
        public static int O105492_86 = 2131624211;
        public static int O105492_87 = 2131624212;
        public static int O105492_88 = 2131624213;
        public static int O105492_89 = 2131624214;
        public static int O105492_90 = 2131624215;
        public static int O105492_91 = 2131624216;
        public static int O105492_92 = 2131624217;
        public static int O105492_93 = 2131624218;
        public static int O105492_94 = 2131624219;
        public static int O105492_95 = 2131624220;
        public static int O105492_96 = 2131624221;
        public static int O105492_97 = 2131624222;
        public static int O105492_98 = 2131624223;
        public static int O105492_99 = 2131624224;
        public static int amap_map3d_app_name = 2131624318;
    }

    public static final class style {
        private style() {
        }

        public static int amap_map3d_AppBaseTheme = 2131689844;
        public static int amap_map3d_AppTheme = 2131689845;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int amap_map3d_DownloadProgressView_amap_map3d_progressColor = 0;
        public static int amap_map3d_DownloadProgressView_amap_map3d_progressText = 1;
        public static int amap_map3d_DownloadProgressView_amap_map3d_progressTextColor = 2;
        public static int amap_map3d_DownloadProgressView_amap_map3d_progressTextSize = 3;
        public static int[] amap_map3d_DownloadProgressView = new int[]{2130837552, 2130837553, 2130837554, 2130837555};
    }
}
