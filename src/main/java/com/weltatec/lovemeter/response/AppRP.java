package com.weltatec.lovemeter.response;

import java.io.Serializable;

/**
 * Named by ApiInterface only; no screen reads it yet.
 */
public class AppRP implements Serializable {
}
