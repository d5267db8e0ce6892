package app.order;

/**
 * Holder pairing a promo banner header with its PromoBanners body. Both stay null until set.
 */
public final class ResponseBundle
{
   private PromoBanners.Banner header;

   private PromoBanners body;

   public final PromoBanners.Banner getHeader()
   {
      return header;
   }

   public final PromoBanners getBody()
   {
      return body;
   }

   public final void setHeader(PromoBanners.Banner serviceHeader)
   {
      header = serviceHeader;
   }

   public final void setBody(PromoBanners serviceResult)
   {
      body = serviceResult;
   }
}
