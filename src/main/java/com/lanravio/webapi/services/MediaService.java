/*
 * Declares an empty Spring service bean with no fields or methods.
 */
package com.lanravio.webapi.services;

import org.springframework.stereotype.Service;

@Service
public class MediaService {
}
