package com.ralreno.example.echo;

/**
 * String style example: not under an "inter" package, so not registered; Spring bean "echoSvc".
 */
public interface IEcho {

	String say(String in);
}
