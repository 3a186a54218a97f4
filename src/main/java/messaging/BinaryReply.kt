/*
 * Declares an empty interface used as the reply type for binary messages.
 */
package messaging

interface BinaryReply
