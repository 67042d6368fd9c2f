package com.hpplay.happyplay;

/**
 * Stand-in for the cast-receiver SDK's record of a service the receiver announces on the network
 * (not in the tree, not served).
 */
public class PublishedService {
    public int index;
    public String name;
    public String protocol;
    public String domain;
    public short port;
    public short qos;
    public byte[] data;
}
