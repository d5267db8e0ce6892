package app.order;

/**
 * Holder pairing a ServiceResult header with its body. Both stay null until set.
 */
public final class ResponseBundle
{
   private ServiceResult.ServiceHeader header;

   private ServiceResult body;

   public final ServiceResult.ServiceHeader getHeader()
   {
      return header;
   }

   public final ServiceResult getBody()
   {
      return body;
   }

   public final void setHeader(ServiceResult.ServiceHeader serviceHeader)
   {
      header = serviceHeader;
   }

   public final void setBody(ServiceResult serviceResult)
   {
      body = serviceResult;
   }
}
