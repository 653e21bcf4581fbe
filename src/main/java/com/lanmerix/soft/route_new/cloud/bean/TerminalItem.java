package com.lanmerix.soft.route_new.cloud.bean;

/**
 * Row type of TerminalFragment's plain-list adapter field; that field is never filled, so the
 * row holds no data.
 */
public class TerminalItem {
}
