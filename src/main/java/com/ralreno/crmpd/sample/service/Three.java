/*
 * Adds nothing to Two, so its test prints "two".
 */
package com.ralreno.crmpd.sample.service;

public class Three extends Two {

}
