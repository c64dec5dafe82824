/*
 * Keeps monthly point rows (PointsAmi) and lifetime totals for friend accounts from
 * findAmisWithCentreInterets. A month scores 2 points per non-fraud clicked recommendation, 5 per
 * sent friend recommendation, plus mission points, and every updater recomputes the month total
 * from those three parts. Months are matched as text: the French full month name and year. Three
 * jobs run on the first of each month (GMT): recommendations at 04:00:15, read articles at
 * 04:05:30, then lifetime sums at 04:25:30. The unscheduled updaters redo every stored month for
 * every friend, whatever its monetisation. Every method catches its exceptions and records them
 * through BugsCronService.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.entities.Auteur;
import com.lanravio.webapi.entities.PointsAmi;
import com.lanravio.webapi.entities.Recommandation;
import com.lanravio.webapi.entities.RecommandationAunAmi;
import com.lanravio.webapi.repositories.AuteurRepository;
import com.lanravio.webapi.repositories.PointsAmiRepository;
import com.lanravio.webapi.repositories.RecommandationAunAmiRepository;
import com.lanravio.webapi.repositories.RecommandationRepository;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PointsAmiService {
	
	@Autowired
	private RecommandationRepository recommandationRepository;
	
	@Autowired
	private RecommandationAunAmiRepository  recommandationAunAmiRepository;
	
	@Autowired
	private PointsAmiRepository pointsAmiRepository;
	
	@Autowired
	private AuteurRepository auteurRepository;
	
	/**
	 * Receives a job label and the exception message whenever a method here fails.
	 */
	@Autowired
	private BugsCronService bugsCronService;
	
	/**
	 * Sets each friend's lifetime total to the sum of nbPointsMois over all its monthly rows, so
	 * months worth 20 and 14 give 34. Friends with no rows keep their previous total, but saveAll
	 * still writes back every friend in the list.
	 */
	@Transactional
	public void updatePointsCumules() {
		
		try {
			List<Auteur> amis = auteurRepository.findAmisWithCentreInterets();
			
			if(!amis.isEmpty()) {
				
				for(Auteur ami : amis) {
					List<PointsAmi> pointsAmis = pointsAmiRepository.findByAmiId(ami.getId());
					if(!pointsAmis.isEmpty()) {
						Long pointscumules = 0L;
						
						for(PointsAmi p : pointsAmis) {
							
							// A null monthly total throws while unboxing, which jumps to the catch
							// block and skips saveAll.
							pointscumules = pointscumules + p.getNbPointsMois();
						}
					
						ami.setTotalPointsCumules(pointscumules);
					}
					
				}
				
				auteurRepository.saveAll(amis);
			
			}
		
		}catch(Exception e) {
			
			System.out.println("----------------------------------------------------");
			System.out.println("Message du bug");
			System.out.println(e.getMessage());
			System.out.println("----------------------------------------------------");
			
			// The catch covers the whole run, so one failing friend stops the loop for every
			// friend after it.
			bugsCronService.SaveBugCron("Cron de mise à jour des points cumulés des comptes amis", e.getMessage());
		}
		
	}
	
	/**
	 * For every monthly row of every friend, counts the non-fraud clicked recommendations whose
	 * click date formats to that row's month. It then rewrites the read-article count, its points
	 * and the month total. For example, 3 clicks give 6 points, and with 10 recommendation points
	 * and 4 mission points the month totals 20. Months with no matching click keep their earlier
	 * values and are not reset to zero.
	 */
	@Transactional
	public void updatePointsarticleslus() {
		
		try {
			
			List<Auteur> amis = auteurRepository.findAmisWithCentreInterets();
			
			if(!amis.isEmpty()) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
				for(Auteur ami : amis) {
					
					List<PointsAmi> pointsAmis = pointsAmiRepository.findByAmiId(ami.getId());
					if(!pointsAmis.isEmpty()) {
						
						// Fetched once per friend and then filtered per month in memory.
						List<Recommandation> recommandationList = recommandationRepository.findByEstcliquerAndAuteuridAndFraude(true,ami.getId(),false);
						if(!recommandationList.isEmpty()) {
							
							for(PointsAmi p : pointsAmis) {
								String mois =  p.getMois();
								
								// The click date, shown as French month name plus year, must equal
								// the stored mois string exactly.
								List<Recommandation> recommandations = recommandationList.stream().filter(r -> mois.equals(dateFormat.format(r.getDateClick()))).collect(Collectors.toList());
								
								if(!recommandations.isEmpty()) {
									
									p.setNbArticlesLus((long) recommandations.size());
									p.setNbPointsArticlesLus(2 * p.getNbArticlesLus());
									p.setNbPointsMois(p.getNbPointsArticlesLus() + p.getNbPointsRecommandations() + p.getNbPointsMissions());
								}
							}
							
							pointsAmiRepository.saveAll(pointsAmis);
						}
						
					}
				}
			
			}
		
		} catch (Exception e) {
			
			System.out.println("----------------------------------------------------");
			System.out.println("Message du bug");
			System.out.println(e.getMessage());
			System.out.println("----------------------------------------------------");
			
			bugsCronService.SaveBugCron("Cron de mise à jour des points des articles lus des comptes amis", e.getMessage());
		}
		
	}
	
	/**
	 * Same pass as updatePointsarticleslus, but counts sent friend recommendations by their send
	 * date, at 5 points each, so 2 sends give 10 points.
	 */
	@Transactional
	public void updaterecommandationsaunami() {
		try {
			
			List<Auteur> amis = auteurRepository.findAmisWithCentreInterets();
			
			if(!amis.isEmpty()) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
				for(Auteur ami : amis) {
					
					List<PointsAmi> pointsAmis = pointsAmiRepository.findByAmiId(ami.getId());
					if(!pointsAmis.isEmpty()) {
						
						List<RecommandationAunAmi> recommandationAunAmisList = recommandationAunAmiRepository.findByAmiIDAndEstenvoyerOrderByDateenvoiDesc(ami.getId(), true);
						if(!recommandationAunAmisList.isEmpty()) {
							
							for(PointsAmi p : pointsAmis) {
								String mois =  p.getMois();
								
								List<RecommandationAunAmi> recommandationAunAmis = recommandationAunAmisList.stream().filter(r -> mois.equals(dateFormat.format(r.getDateenvoi()))).collect(Collectors.toList());
								
								if(!recommandationAunAmis.isEmpty()) {
									
									p.setNbRecommandations((long) recommandationAunAmis.size());
									p.setNbPointsRecommandations(5 * p.getNbRecommandations());
									p.setNbPointsMois(p.getNbPointsArticlesLus() + p.getNbPointsRecommandations() + p.getNbPointsMissions());
								}
							}
							
							pointsAmiRepository.saveAll(pointsAmis);
						}
						
					}
				}
			
			}
				
		}catch (Exception e) {
			
			
			System.out.println("----------------------------------------------------");
			System.out.println("Message du bug");
			System.out.println(e.getMessage());
			System.out.println("----------------------------------------------------");
			
			bugsCronService.SaveBugCron("Cron de mise à jour des points 'Recommandations à un ami' des comptes amis", e.getMessage());
		}
	}
	
	/**
	 * Monthly job for the month just ended, for friends whose monetisation is exactly "Oui". That
	 * month's clicks set the read-article count and points on the existing row for the month, or
	 * on a new row whose other counters start at zero. A friend with no clicks that month gets no
	 * row from this job.
	 */
	@Transactional
	@Scheduled(cron = "30 5 4 1 * *", zone = "GMT")
	public void MAJPointsarticleslus() {
		
		// Taken in GMT to match the cron zone. One month back from the first of a month is the
		// first of the previous month, so lastmois names the month being closed.
		LocalDateTime now = LocalDateTime.now(ZoneId.of("GMT"));

		//calcul de date 1 mois avant date courante 
		LocalDateTime datelastmonth  = now.minusMonths(1);
		Date dateelastmonth = Date.from(datelastmonth.atZone(ZoneId.of("GMT")).toInstant());

		//transformation de la date du mois dernier en string au format choisi
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
		String lastmois = dateFormat.format(dateelastmonth);
		
		
		try {
			
			List<Auteur> amis = auteurRepository.findAmisWithCentreInterets();
			
			if(!amis.isEmpty()) {
				
				for(Auteur ami : amis) {
					
					// A null value, or any value other than "Oui", skips the friend, and equals is
					// case-sensitive.
					if(ami.getMonetisation() != null && ami.getMonetisation().equals("Oui")) {
						List<Recommandation> recommandationList = recommandationRepository.findByEstcliquerAndAuteuridAndFraude(true,ami.getId(),false);
						if(!recommandationList.isEmpty()) {
							
							List<Recommandation> recommandations = recommandationList.stream().filter(r -> lastmois.equals(dateFormat.format(r.getDateClick()))).collect(Collectors.toList());
							if(!recommandations.isEmpty()) {
								
								// The lookup returns one row or null, and null leads to creating
								// the month's row below.
								PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(lastmois,ami.getId());
								
								if(pointsAmi != null) {
									
									pointsAmi.setNbArticlesLus((long) recommandations.size());
									pointsAmi.setNbPointsArticlesLus(recommandations.size() * 2L);
									// Only this job's counter changes. The recommendation and
									// mission points already on the row are kept and added again,
									// so running this job before or after MAJPointsrecomsaunami
									// gives the same final total.
									pointsAmi.setNbPointsMois(pointsAmi.getNbPointsArticlesLus() + pointsAmi.getNbPointsRecommandations() + pointsAmi.getNbPointsMissions());
									pointsAmiRepository.save(pointsAmi);
									
								}else {
									// In a new row, the counters this job does not set are given 0
									// so the month total can be added up without null values.
									PointsAmi p = new PointsAmi();
									p.setNbArticlesLus((long) recommandations.size());
									p.setNbPointsArticlesLus(2 * (long) recommandations.size());
									p.setMois(lastmois);
									p.setAmiId(ami.getId());
									p.setNbPointsMissions(0L);
									p.setNbMissions(0L);
									p.setNbRecommandations(0L);
									p.setNbPointsRecommandations(0L);
									p.setNbPointsMois(p.getNbPointsArticlesLus() + p.getNbPointsRecommandations() + p.getNbPointsMissions());
									pointsAmiRepository.save(p);
									
								}
							}
							
						}
					}
					
				}
			
			}
		
		
		} catch (Exception e) {
			
			System.out.println("----------------------------------------------------");
			System.out.println("Message du bug");
			System.out.println(e.getMessage());
			System.out.println("----------------------------------------------------");
			
			bugsCronService.SaveBugCron("Cron de mise à jour des points des articles lus des comptes amis", e.getMessage());
		}
	}
	
	
	
	/**
	 * Runs first of the three monthly jobs. It mirrors MAJPointsarticleslus for sent friend
	 * recommendations, at 5 points each, and creates the month's row when none exists.
	 */
	@Transactional
	@Scheduled(cron = "15 0 4 1 * *", zone = "GMT")
	public void MAJPointsrecomsaunami() {
		
		LocalDateTime now = LocalDateTime.now(ZoneId.of("GMT"));

		//calcul de date 1 mois avant date courante 
		LocalDateTime datelastmonth  = now.minusMonths(1);
		Date dateelastmonth = Date.from(datelastmonth.atZone(ZoneId.of("GMT")).toInstant());

		//transformation de la date du mois dernier en string au format choisi
		SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale("fr"));
		String lastmois = dateFormat.format(dateelastmonth);
		
		
		try {
			
			List<Auteur> amis = auteurRepository.findAmisWithCentreInterets();
			
			if(!amis.isEmpty()) {
				
				for(Auteur ami : amis) {
					
					if(ami.getMonetisation() != null && ami.getMonetisation().equals("Oui")) {
						List<RecommandationAunAmi> recommandationAunAmisList = recommandationAunAmiRepository.findByAmiIDAndEstenvoyerOrderByDateenvoiDesc(ami.getId(), true);
						if(!recommandationAunAmisList.isEmpty()) {
							
							List<RecommandationAunAmi> recommandationAunAmis = recommandationAunAmisList.stream().filter(r -> lastmois.equals(dateFormat.format(r.getDateenvoi()))).collect(Collectors.toList());
							
							if(!recommandationAunAmis.isEmpty()) {
								
								PointsAmi pointsAmi = pointsAmiRepository.findByMoisAndAmiId(lastmois,ami.getId());
								
								if(pointsAmi != null) {
									
									pointsAmi.setNbRecommandations((long) recommandationAunAmis.size());
									pointsAmi.setNbPointsRecommandations(recommandationAunAmis.size() * 5L);
									pointsAmi.setNbPointsMois(pointsAmi.getNbPointsArticlesLus() + pointsAmi.getNbPointsRecommandations() + pointsAmi.getNbPointsMissions());
									pointsAmiRepository.save(pointsAmi);
									
								}else {
									// When this job creates the row, MAJPointsarticleslus later
									// the same morning finds it by month and friend and fills in
									// the read-article part.
									PointsAmi p = new PointsAmi();
									p.setNbRecommandations((long) recommandationAunAmis.size());
									p.setNbPointsRecommandations(5 * (long) recommandationAunAmis.size());
									p.setMois(lastmois);
									p.setAmiId(ami.getId());
									p.setNbPointsMissions(0L);
									p.setNbMissions(0L);
									p.setNbArticlesLus(0L);
									p.setNbPointsArticlesLus(0L);
									p.setNbPointsMois(p.getNbPointsArticlesLus() + p.getNbPointsRecommandations() + p.getNbPointsMissions());
									pointsAmiRepository.save(p);
								}
								
							}
						}
					}
					
				}
			
			}
				
		}catch (Exception e) {
			
			
			System.out.println("----------------------------------------------------");
			System.out.println("Message du bug");
			System.out.println(e.getMessage());
			System.out.println("----------------------------------------------------");
			
			bugsCronService.SaveBugCron("Cron de mise à jour des points 'Recommandations à un ami' des comptes amis", e.getMessage());
		}
	}
	
	/**
	 * Last monthly job, scheduled twenty minutes after the articles job so it sums the monthly
	 * totals both jobs have just written. The summing is the same as in updatePointsCumules, but
	 * limited to friends with monetisation "Oui".
	 */
	@Transactional
	@Scheduled(cron = "30 25 4 1 * *", zone = "GMT")
	public void MAJPointsCumules() {
		try {
			List<Auteur> amis = auteurRepository.findAmisWithCentreInterets();
			
			if(!amis.isEmpty()) {
				
				for(Auteur ami : amis) {
					
					if(ami.getMonetisation() != null && ami.getMonetisation().equals("Oui")) {
						List<PointsAmi> pointsAmis = pointsAmiRepository.findByAmiId(ami.getId());
						if(!pointsAmis.isEmpty()) {
							Long pointscumules = 0L;
							
							for(PointsAmi p : pointsAmis) {
								
								pointscumules = pointscumules + p.getNbPointsMois();
							}
						
							ami.setTotalPointsCumules(pointscumules);
						}
					}
					
				}
				
				// Every friend in the list is saved, including those skipped by the monetisation
				// check, whose totals are unchanged.
				auteurRepository.saveAll(amis);
			
			}
		
		}catch(Exception e) {
			
			System.out.println("----------------------------------------------------");
			System.out.println("Message du bug");
			System.out.println(e.getMessage());
			System.out.println("----------------------------------------------------");
			
			bugsCronService.SaveBugCron("Cron de mise à jour des points cumulés des comptes amis", e.getMessage());
		}
	}
	
	
}
