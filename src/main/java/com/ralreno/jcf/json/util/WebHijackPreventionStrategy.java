package com.ralreno.jcf.json.util;

/**
 * <p>
 * Protects JSON results from web hijacking, either by nesting the JSON inside a comment block
 * or by prefixing it with an infinite loop.
 * </p>
 */
public abstract class WebHijackPreventionStrategy {

   public abstract String protect(String json);

   public static final WebHijackPreventionStrategy COMMENTS = new CommentWebHijackPreventionStrategy();
   public static final WebHijackPreventionStrategy INFINITE_LOOP = new InfiniteLoopWebHijackPreventionStrategy();

   private static final class CommentWebHijackPreventionStrategy extends WebHijackPreventionStrategy {
      @Override
      public String protect(String json) {
         return "/*" + json + "*/";
      }
   }

   private static final class InfiniteLoopWebHijackPreventionStrategy extends WebHijackPreventionStrategy {
      @Override
      public String protect(String json) {
         return "while(1);" + json;
      }
   }
}
