package com.evmeto.xl.douyutv.utils

/**
 * Represents a node with two links - one toward the tail and one toward the head - in a doubly
 * linked list.
 */
class ListNode<T> {

    val value: T
    var next: ListNode<T>
    var prev: ListNode<T>

    /**
     * A lone node links to itself, so it forms a one-element ring with no null links.
     */
    constructor(value: T) {
        this.value = value
        this.next = this
        this.prev = this
    }

    /**
     * Only this node is linked; the caller must point the neighbours back at it.
     */
    constructor(value: T, prev: ListNode<T>, next: ListNode<T>) {
        this.value = value
        this.next = next
        this.prev = prev
    }
}
