/*
 * Empties every cache known to the injected Spring CacheManager by looking each one up by name.
 */
package com.lanravio.webapi.services;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.CacheManager;
import org.springframework.stereotype.Service;

@Service
public class CacheService {
    
    @Autowired
    private CacheManager cacheManager;

    public void viderCache(){
        Collection<String> Allcaches = this.cacheManager.getCacheNames();
        if(!Allcaches.isEmpty()){
            Allcaches.forEach(cacheName->{
                // clear removes the entries but keeps each cache registered under its name.
                cacheManager.getCache(cacheName).clear();
            });
        }

    }

}
