package com.ralreno.jcf.json;

import java.io.Serializable;
import java.io.Writer;

/**
 * Interface for the two JSON formats, JSONObject and JSONArray.
 *
 */
public interface JSON extends Serializable {

   /**
    * Determines if this JSON is empty.
    */
   boolean isEmpty();

   /**
    * The size of this JSON (number of properties if its a JSONObject,
    * or number of elements if its a JSONArray).
    */
   int size();

   /**
    * Is this a JSONArray?
    */
   boolean isArray();
   
   /**
    * Make a JSON text of this object. It should be written as a complete JSON text,
    * e.g. for a JSONObject it should be something like { a : "a", ... } or 
    * for a JSONArray it should be something like [ element1, element2 , ...]
    */
   String toString(int indentFactor);

   /**
    * Make a JSON text of this object. It should be written as a complete JSON text,
    * e.g. for a JSONObject it should be something like { a : "a", ... } or 
    * for a JSONArray it should be something like [ element1, element2 , ...]
    */
   String toString(int indentFactor, int indent);

   /**
    * Write this JSON in its JSON text format to the writer. No additional
    * buffering is performed.
    */
   public Writer write(Writer writer);

}
