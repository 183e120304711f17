package com.ralreno.jcf.json.processors;

public interface DefaultValueProcessor {

   /**
    * Process this default value, for the specified class.
    */
   Object getDefaultValue(Class type);

}
