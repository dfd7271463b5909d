/*
 * A NoSuchElementException whose message is always "Channel was closed".
 */
package unnamed

class ChannelClosedException : NoSuchElementException("Channel was closed")
