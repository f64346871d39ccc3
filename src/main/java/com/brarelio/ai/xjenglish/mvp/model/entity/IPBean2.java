/*
 * Carries four String values (ip, city, pro and regionNames) with plain getters and setters. The
 * class is final, so it cannot be subclassed, and nothing validates or parses the strings, the ip
 * text included.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IPBean2 {

   private String ip;
   private String city;
   private String pro;
   private String regionNames;

   public final String getCity() {
      return city;
   }

   public final String getIp() {
      return ip;
   }

   public final String getPro() {
      return pro;
   }

   public final String getRegionNames() {
      return regionNames;
   }

   public final void setCity(String city) {
      this.city = city;
   }

   public final void setIp(String ip) {
      this.ip = ip;
   }

   public final void setPro(String pro) {
      this.pro = pro;
   }

   public final void setRegionNames(String regionNames) {
      this.regionNames = regionNames;
   }
}
