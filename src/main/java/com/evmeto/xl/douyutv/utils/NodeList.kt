package com.evmeto.xl.douyutv.utils

/**
 * A doubly-linked list. Specific nodes within this list can be found by calling find and
 * passing in a condition that checks the values in the nodes.
 */
class NodeList<T> {

    private var head: ListNode<T>? = null
    private var tail: ListNode<T>? = null

    /**
     * Adds an element right after the head (or as the first node of an empty list) and returns
     * the ListNode that was created to store the element.
     */
    fun add(value: T): ListNode<T> {
        // Nodes form a ring. After add(a), add(b), add(c) the order is a -> c -> b -> a, and both
        // head and tail stay at a.
        val newHead = head
        val newTail: ListNode<T>
        if (newHead == null) {
            newTail = ListNode(value)
            head = newTail
            tail = newTail
        } else {
            // The three-argument constructor does not touch the neighbours, so both of their links
            // are patched here.
            newTail = ListNode(value, newHead, newHead.next)
            newTail.next.prev = newTail
            newTail.prev.next = newTail
        }
        return newTail
    }


    /**
     * Finds a specific node in this NodeList by calling condition with a ListNode. Returns the tail
     * of the list if condition returns true on a ListNode, or the tail of the list is null.
     */
    fun find(condition: (ListNode<T>) -> Boolean): ListNode<T>? {
        // Checks from the tail toward head via prev. Each rejected node is dropped by moving tail
        // back; head is never changed.
        var tail = tail
        val start = tail
        while (tail != null && !condition(tail)) {
            tail = removeTail()
            if (tail === start) return null
        }
        return tail
    }

    /**
     * Moves the tail back to its previous node and returns the new tail.
     */
    fun removeTail(): ListNode<T>? {
        tail?.let {
            tail = it.prev
        }
        return tail
    }

}
