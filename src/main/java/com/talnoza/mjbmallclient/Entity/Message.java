package com.talnoza.mjbmallclient.Entity;

public class Message {
}
