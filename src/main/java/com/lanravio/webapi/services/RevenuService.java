/*
 * Registers an empty Spring service bean that defines no fields or methods.
 */
package com.lanravio.webapi.services;

import org.springframework.stereotype.Service;

@Service
public class RevenuService {
}
