/*
 * Declares an empty marker interface; implementing it adds no methods.
 */
package handlers

interface ResultHandler
