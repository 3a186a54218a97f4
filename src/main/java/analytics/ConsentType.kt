/*
 * Names the four consent categories; declaration order fixes each constant's ordinal.
 */
package analytics

enum class ConsentType{
    AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA, AD_PERSONALIZATION
}
