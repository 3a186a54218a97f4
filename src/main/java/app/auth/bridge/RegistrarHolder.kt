/*
 * Keeps the given registrar; the integer argument does not change which registrar is stored.
 */
package app.auth.bridge

class RegistrarHolder(pigeonRegistrar: PigeonRegistrar, i: Int){
    val registrar: PigeonRegistrar

    init{
        when(i){
            1,2,3,4 -> registrar = pigeonRegistrar
            else -> registrar = pigeonRegistrar
        }
    }
}
