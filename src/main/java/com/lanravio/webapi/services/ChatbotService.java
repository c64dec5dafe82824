/*
 * Confirms a WhatsApp number for one of two instances, labelled "8152" and "1134", by finding the
 * Auteur the number belongs to. The lookup tries, in order, the stored WhatsApp number, the
 * telephone, the username and the number of a payment mode. On a match it sets that instance's
 * flag and number on the author, saves the author, and deletes any unknown-number row for that
 * number and instance. With no match it records the number as unknown for that instance, at most
 * once. Both methods have the same structure and log failures through BugsCronService.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.ModePaiement;
import com.lanravio.webapi.entities.WhasAppInconnus;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.ModePaiementRepository;
import com.lanravio.webapi.repositories.WhatsAppInconnusRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ChatbotService {


    @Autowired
    private AuteurRepository auteurRepository ;

    @Autowired
    private WhatsAppInconnusRepository whatsAppInconnusRepository ;

    @Autowired
    private ModePaiementRepository modePaiementRepository ;

    @Autowired
    private BugsCronService bugsCronService ;


    @Transactional
    public void VerifierNumWhatsapp8152(String numero){

        try{

            // findFirst takes a single author even when several authors share this WhatsApp
            // number.
            Auteur auteur = auteurRepository.findFirstByNumwhatsapp(numero) ;

            if(auteur != null)
            {
                auteur.setWhatsappoksecondeinstance(true);
                auteur.setNumwhatsapp8152(numero);

                auteurRepository.save(auteur);

                // Deletes only the row for instance "8152", so an unknown entry for the same
                // number under "1134" stays.
                whatsAppInconnusRepository.deleteByNumeroAndInstance(numero,"8152");
            }
            else
            {
                Auteur auteur1 = auteurRepository.findFirstByTelephone(numero) ;
                if(auteur1 != null){
                    auteur1.setWhatsappoksecondeinstance(true);
                    auteur1.setNumwhatsapp8152(numero);

                    auteurRepository.save(auteur1);

                    whatsAppInconnusRepository.deleteByNumeroAndInstance(numero,"8152");
                }
                else
                {
                    // The number is compared with the username exactly as given.
                    Auteur auteur2 = auteurRepository.findByUsername(numero) ;
                    if(auteur2 != null){
                        auteur2.setWhatsappoksecondeinstance(true);
                        auteur2.setNumwhatsapp8152(numero);

                        auteurRepository.save(auteur2);

                        whatsAppInconnusRepository.deleteByNumeroAndInstance(numero,"8152");
                    }
                    else
                    {
                        ModePaiement modePaiement = modePaiementRepository.findFirstByNumero(numero) ;
                        if(modePaiement != null){
                            // get() throws NoSuchElementException when no author has the payment
                            // mode's author id. The catch below logs it.
                            Auteur auteur3 = auteurRepository.findById(modePaiement.getAuteurID()).get();
                            auteur3.setWhatsappoksecondeinstance(true);
                            auteur3.setNumwhatsapp8152(numero);

                            auteurRepository.save(auteur3);

                            whatsAppInconnusRepository.deleteByNumeroAndInstance(numero,"8152");
                        }
                        else
                        {
                            // The existence check keeps one unknown row per number and instance,
                            // so repeated calls with the same unmatched number add nothing.
                            Boolean b = whatsAppInconnusRepository.existsByNumeroAndInstance(numero,"8152") ;
                            if(b == false)
                            {
                                WhasAppInconnus whasAppInconnus = new WhasAppInconnus() ;
                                whasAppInconnus.setNumero(numero);
                                whasAppInconnus.setInstance("8152");
                                whatsAppInconnusRepository.save(whasAppInconnus);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            // The message is printed and also stored, with the number included in the task label.
            System.out.println(e.getMessage());

            bugsCronService.SaveBugCron("Validation du numéro whatsapp " + numero + " pour la seconde instance 8152",e.getMessage());
        }
    }

    @Transactional
    public void VerifierNumWhatsapp1134(String numero){

        try{

            // Unlike the "8152" path, this is not a findFirst query. If several authors share the
            // number, Spring Data's single-result query throws, and the catch below records the
            // failure.
            Auteur auteur = auteurRepository.findByNumwhatsapp(numero) ;

            if(auteur != null)
            {
                // This path sets instancewhatsapp1134, while the "8152" path sets
                // whatsappoksecondeinstance.
                auteur.setInstancewhatsapp1134(true);
                auteur.setNumwhatsapp1134(numero);

                auteurRepository.save(auteur);

                whatsAppInconnusRepository.deleteByNumeroAndInstance(numero,"1134");
            }
            else
            {
                Auteur auteur1 = auteurRepository.findFirstByTelephone(numero) ;
                if(auteur1 != null){
                    auteur1.setInstancewhatsapp1134(true);
                    auteur1.setNumwhatsapp1134(numero);

                    auteurRepository.save(auteur1);

                    whatsAppInconnusRepository.deleteByNumeroAndInstance(numero,"1134");
                }
                else
                {
                    Auteur auteur2 = auteurRepository.findByUsername(numero) ;
                    if(auteur2 != null){
                        auteur2.setInstancewhatsapp1134(true);
                        auteur2.setNumwhatsapp1134(numero);

                        auteurRepository.save(auteur2);

                        whatsAppInconnusRepository.deleteByNumeroAndInstance(numero,"1134");
                    }
                    else
                    {
                        ModePaiement modePaiement = modePaiementRepository.findFirstByNumero(numero) ;
                        if(modePaiement != null){
                            Auteur auteur3 = auteurRepository.findById(modePaiement.getAuteurID()).get();
                            auteur3.setInstancewhatsapp1134(true);
                            auteur3.setNumwhatsapp1134(numero);

                            auteurRepository.save(auteur3);

                            whatsAppInconnusRepository.deleteByNumeroAndInstance(numero,"1134");
                        }
                        else
                        {
                            // Same deduplication as the "8152" path, keyed on instance "1134".
                            Boolean b = whatsAppInconnusRepository.existsByNumeroAndInstance(numero,"1134") ;
                            if(b == false)
                            {
                                WhasAppInconnus whasAppInconnus = new WhasAppInconnus() ;
                                whasAppInconnus.setNumero(numero);
                                whasAppInconnus.setInstance("1134");
                                whatsAppInconnusRepository.save(whasAppInconnus);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            System.out.println(e.getMessage());

            bugsCronService.SaveBugCron("Validation du numéro whatsapp " + numero + " pour l'instance 1134",e.getMessage());
        }
    }

}
