/*
 * Looks up an Auteur by username for Spring Security authentication and wraps it with
 * UserDetailsImpl.build, so the principal carries the stored password and at most one authority,
 * the role.
 */
package com.lanravio.webapi.security.services;

import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.repositories.AuteurRepository;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

@Service
public class UserDetailsServiceImpl implements UserDetailsService {

    private final AuteurRepository auteurRepository;

    public UserDetailsServiceImpl(AuteurRepository auteurRepository) {
        this.auteurRepository = auteurRepository;
    }

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        Auteur auteur = auteurRepository.findByUsername(username);
        // A missing author has to become UsernameNotFoundException, the signal Spring Security
        // expects here in place of a null result.
        if (auteur == null) {
            throw new UsernameNotFoundException("User Not Found with username: " + username);
        }
        return UserDetailsImpl.build(auteur);
    }
}
