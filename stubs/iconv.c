/*
 * Stand-in for libiconv, the native library that SelectQrCodeActivity loads for the ZBar scanner.
 * The zbar stand-in in this folder decodes in Java and needs no character conversion, so this
 * library only has to load: the build compiles it with gcc into libiconv.so on java.library.path.
 */
int iconv_stand_in_loaded = 1;
